// Stand-in for the Facebook, Google and LinkedIn sign-in services (their SDKs and servers are not rebuilt).
// It signs in at once with the account configured in the system properties signin.email, signin.first_name,
// signin.last_name and signin.id, defaulting to the seeded invitee alice@example.com, Alice Example.
package signin;

import android.content.Context;

public class SignInProvider {

    public static class Account {
        public String provider, email, first_name, last_name, id;
    }

    /**
     * Context goes unused and any provider string is accepted.
     */
    public static Account signIn(Context context, String provider) {
        Account account = new Account();
        account.provider = provider;
        account.email = System.getProperty("signin.email", "alice@example.com");
        account.first_name = System.getProperty("signin.first_name", "Alice");
        account.last_name = System.getProperty("signin.last_name", "Example");
        account.id = System.getProperty("signin.id", "1000501");
        return account;
    }
}
