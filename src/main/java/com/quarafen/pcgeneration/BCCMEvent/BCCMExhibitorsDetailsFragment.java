/*
 * Shows the details of one exhibitor from local database rows and lets the user mark it as a
 * favorite, asking them to log in first when the event requires it. onCreateView reads the event
 * and theme ids from the host activity's intent and the exhibitor id from the fragment arguments.
 * It loads the exhibitor, theme, event and favorite rows, styles the screen and saves a page-view
 * analytics row. Favorite taps go through performAction, which either inserts a row via
 * saveFavorite or soft-deletes the current one, and then resets alarms. The login popup offers
 * three paths: email/password through LoginService and a broadcast back to LoginReceiver, social
 * login through SocialLoginActivity and onActivityResult, and a forgot-password REST call. Both
 * login paths end in checkANdProceed, which closes the activity if the user has no access to this
 * event.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.DataBase.RegistrationDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.Login.LoginActivity;
import com.quarafen.pcgeneration.Login.LoginService;
import com.quarafen.pcgeneration.Login.SocialLoginActivity;
import com.quarafen.pcgeneration.Model.LoginResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

@SuppressWarnings("ResourceType")
public class BCCMExhibitorsDetailsFragment extends Fragment {

	TextView faq_text, default_text;

	/**
	 * title and exhibitorsId are filled from the fragment arguments in onCreateView.
	 */
	String title, exhibitorsId, heading, description, logo;

	ImageView companylogo, favorite;

	TextView txt_companyname, txt_website, txt_about,logout ;

	ProgressBarCircle progressFrag;

	/**
	 * Both ids come from the host activity's intent extras; event_id keys nearly every query in
	 * this class.
	 */
	String event_id, theme_id;
	SessionManager sessionManager;
	ExhibitorsDB exhibitorsDB;
	/**
	 * isFavorite is true exactly when favDB holds the current user's non-deleted favorite row for
	 * this exhibitor; performAction uses it to choose between adding and removing.
	 */
	boolean isFavorite = false;
	UserFavoritesDB favDB;
	ThemesDB t;
	AlertDialog dialog;
	CleverTapAPI ct ;
	/**
	 * Set when the event's "leaderboard" menu icon is active; it only controls whether the points
	 * toasts are shown.
	 */
	boolean isLeaderBoard = false;
	String email, name, website_url;
	/**
	 * Both flags are reset just before each LoginService start so that LoginReceiver acts on one
	 * broadcast per login attempt.
	 */
	boolean loggedIn = false, received=false;
	/**
	 * Created and registered on the first login tap, then unregistered in onDestroy.
	 */
	LoginReceiver loginReceiver;
	ProgressBarCircle progress;
	RelativeLayout logoutLay;
	/**
	 * Set by callIntent and cleared after a successful social login; onActivityResult ignores
	 * results while it is false.
	 */
	boolean isSocial=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bccm_exhibitors_details, container,
				false);

		faq_text = (TextView) v.findViewById(R.id.faq_text);
		default_text = (TextView) v.findViewById(R.id.default_text);
		progressFrag = (ProgressBarCircle) v
				.findViewById(R.id.progress);

		companylogo = (ImageView) v.findViewById(R.id.companylogo);
		txt_companyname = (TextView) v.findViewById(R.id.txt_companyname);
		favorite = (ImageView) v.findViewById(R.id.favorite);
		txt_website = (TextView) v.findViewById(R.id.txt_website);
		txt_about = (TextView) v.findViewById(R.id.txt_about);
		
		// These two views belong to the host activity's layout, not to this fragment's view, so
		// they are looked up through getActivity(); checkANdProceed makes them visible after
		// login.
		logoutLay=(RelativeLayout) getActivity().findViewById(R.id.logoutLay);
		logout=(TextView) getActivity().findViewById(R.id.logout);

		Intent intent = getActivity().getIntent();
		event_id = intent.getStringExtra("EventsDB Id");

		sessionManager = new SessionManager(getActivity());

		// If the fragment has no arguments, getArguments() returns null and the exception is
		// swallowed, leaving title and exhibitorsId null.
		try {
			Bundle bundle = getArguments();
			title = bundle.getString("title");
			exhibitorsId = bundle.getString("exhibitorsId");

			Log.e("title", "" + title);
			Log.e("exhibitorsId", "" + exhibitorsId);
			Log.e("UserId ", "" + sessionManager.getUserId());

		} catch (NullPointerException e) {

		}
		
		// Copies the user id stored for this event into the session before the favorites query
		// below, so that query matches the right invitee.
		List<UserInfoDB> dbs = UserInfoDB.find(UserInfoDB.class,"event_id = ?", "" + event_id);
		if(dbs.size()>0){
			Log.e("Size of User Query:: ", "-- "+ dbs.size());
			sessionManager.setUserId(dbs.get(0).userId);
		}

		List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class,
				"event_id=? AND name=? AND menu_visibilty=?", "" + event_id,
				"leaderboard", "active");

		if (icones.size() > 0) {
			isLeaderBoard = true;
		}

		// Expects at least one exhibitor row for this id; get(0) throws on an empty result.
		List<ExhibitorsDB> listEx = ExhibitorsDB.find(ExhibitorsDB.class,
				"exhibitors_id=?", exhibitorsId);
		exhibitorsDB = listEx.get(0);
		
		// Only a row with status "active" and deleted "false" counts as already favorited, so a
		// row that saveFavorite inserted as "Pending" does not match this query.
		List<UserFavoritesDB> favDbs = UserFavoritesDB
				.find(UserFavoritesDB.class,
						"favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?",
						"Exhibitor", exhibitorsId, sessionManager.getUserId(), "active", "false");
		
		Log.e("Size of Fav Query:: ", "-- "+ favDbs.size());

		if (favDbs.size() > 0) {
			isFavorite = true;
			favDB = favDbs.get(0);
			CommonData.initUiv(getActivity()).displayImage(
					"drawable://" + R.drawable.favorite_on, favorite,
					CommonData.noPlaceholder());
		} else {
			CommonData.initUiv(getActivity()).displayImage(
					"drawable://" + R.drawable.favorite_off, favorite,
					CommonData.noPlaceholder());
		}

		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The user counts as logged out only when both the key and the authentication
				// token are empty. In that case the popup is shown only if the event has login_at
				// "Before Interaction"; otherwise the favorite toggles directly.
				if (sessionManager.getKEY().isEmpty()
						&& sessionManager.getAuthenticationToken()
								.isEmpty()) {
					List<EventsDB> list = EventsDB.find(EventsDB.class,
							"login_at=? AND p_id=?", "Before Interaction",
							event_id);

					Log.e("In Exhibitor::", "Not Logged In");
					Log.e("In Exhibitor::", "Size of Before Interaction"
							+ list.size());

					if (list.size() > 0) {
						showPopUp(getActivity());
					} else
						performAction();
				} else
					performAction();

			}
		});

		// The refresh button lives in the activity's layout and reruns showData, so edits to the
		// exhibitor row show up without rebuilding the view.
		showData();

		ImageView refresh = (ImageView) getActivity()
				.findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showData();
			}
		});

		Log.e("exhibitorsId", "" + exhibitorsDB.exhibitorsId);
		Log.e("image_url", "" + exhibitorsDB.image_url);
		Log.e("name", "" + exhibitorsDB.name);
		Log.e("email", "" + exhibitorsDB.email);
		Log.e("description", "" + exhibitorsDB.description);

		ImageView bg = (ImageView) v.findViewById(R.id.bg);
		
		Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
		Typeface lightFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
		Typeface boldFace = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

		theme_id = intent.getStringExtra("Theme Id");
		Log.e("Id Extra::", event_id);

		// Expects a theme row for the intent's theme id. Its content font color is applied to
		// every text view, and Color.parseColor throws on a malformed color string.
		List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?",
				theme_id);
		Log.e("Theme Size::", "" + lis.size());

		t = lis.get(0);
		
		faq_text.setTextColor(Color.parseColor(t.content_font_color));
		txt_companyname.setTextColor(Color.parseColor(t.content_font_color));
		default_text.setTextColor(Color.parseColor(t.content_font_color));
		txt_website.setTextColor(Color.parseColor(t.content_font_color));
		txt_about.setTextColor(Color.parseColor(t.content_font_color));
		
		
		Log.e("Title::", "" + title);
		faq_text.setText(title);
		faq_text.setTypeface(regularFace);

		// An empty skin_image falls back to the theme's plain background color. Otherwise the
		// image file is loaded from the session's storage path followed by the file name.
		if (!t.skin_image.equals("")) {
			CommonData.initUiv(getActivity()).displayImage(
					"file://"
							+ Uri.parse(sessionManager.getPATH()
									+ t.skin_image), bg,
					CommonData.noPlaceholder());
		} else {
			bg.setBackgroundColor(Color.parseColor(t.background_color));
		}

		// Expects an event row for event_id. A non-empty inside_logo_url replaces the bundled
		// header logo.
		List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
		EventsDB eventsDB = list.get(0);

		ImageView logo = (ImageView) v.findViewById(R.id.logo);
		if (!eventsDB.inside_logo_url.equals("")) {
			CommonData.initUiv(getActivity()).displayImage(
					"file://"
							+ Uri.parse(sessionManager.getPATH()
									+ eventsDB.inside_logo_url), logo,
					CommonData.noPlaceholder());
		} else {
			CommonData.initUiv(getActivity()).displayImage(
					"drawable://" + R.drawable.header_logo, logo,
					CommonData.noPlaceholder());

		}

		BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
		
		// Each time the view is created, one page-view row is saved for this exhibitor, user and
		// event.
		AnalyticDB analyticDB = new AnalyticDB("Exhibitor", exhibitorsDB.exhibitorsId, "page view", sessionManager.getUserId(), event_id, "Android");
		analyticDB.save();
		
		// The favorite icon is shown only when the event's "favourites" menu icon is active. This
		// applies even though the listener above is already attached.
		List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class,
				"event_id=? AND name=? AND menu_visibilty=?", "" + event_id,
				"favourites", "active");

		Log.e("Icon Size", "" + icons.size());
		if (icons.size() > 0) {
			favorite.setVisibility(View.VISIBLE);
		} else{
			favorite.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Queries the exhibitor row again so that a refresh sees current data. An empty image name
	 * falls back to a default icon, and an empty name, website or description hides its text view.
	 * If no row is found, nothing changes.
	 */
	private void showData() {
		List<ExhibitorsDB> dbs = ExhibitorsDB.find(ExhibitorsDB.class,
				"exhibitors_id=?", exhibitorsId);
		if (dbs.size() > 0) {
			exhibitorsDB = dbs.get(0);

			if (!exhibitorsDB.image_url.equalsIgnoreCase("")) {
				CommonData.initUiv(getActivity()).displayImage(
						"file://"
								+ Uri.parse(sessionManager.getPATH()
										+ exhibitorsDB.image_url), companylogo,
						CommonData.noPlaceholder());
			} else {
				CommonData.initUiv(getActivity()).displayImage(
						"drawable://" + R.drawable.icon_default, companylogo,
						CommonData.noPlaceholder());
			}

			if (!exhibitorsDB.name.equalsIgnoreCase("")) {
				txt_companyname.setText(exhibitorsDB.name);
			} else {
				txt_companyname.setVisibility(View.GONE);
			}

			if (!exhibitorsDB.website_url.equalsIgnoreCase("")) {
				txt_website.setText(exhibitorsDB.website_url);
			} else {
				txt_website.setVisibility(View.GONE);
			}
			if (!exhibitorsDB.description.equalsIgnoreCase("")) {
				txt_about.setText(exhibitorsDB.description);
			} else {
				txt_about.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Removing a favorite is a soft delete: setting deleted to "true" stops the row from matching
	 * the favorites queries. resetAlarm failures are only logged, so the icon and flag stay
	 * toggled either way.
	 */
	private void performAction() {

		if (!isFavorite) {

			saveFavorite();

		} else {
			favDB.deleted = "true";
			favDB.save();
			isFavorite = false;
			CommonData.initUiv(getActivity()).displayImage(
					"drawable://" + R.drawable.favorite_off, favorite,
					CommonData.noPlaceholder());
			try {
				AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Inserts a new favorite row as "Pending" and then queries it back so that favDB holds a
	 * reference for a later removal. Rows removed earlier carry deleted "true" and are excluded
	 * from that lookup. The toast appears only for leaderboard events, and alarms are reset after
	 * every add.
	 */
	private void saveFavorite() {
		UserFavoritesDB db = new UserFavoritesDB(sessionManager.getUserId(),
				"Exhibitor", exhibitorsDB.exhibitorsId, event_id, "Pending",
				"false");
		db.save();

		List<UserFavoritesDB> dbs = UserFavoritesDB
				.find(UserFavoritesDB.class,
						"favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?",
						"Exhibitor", exhibitorsDB.exhibitorsId,
						sessionManager.getUserId(), "Pending", "false");
		favDB = dbs.get(0);

		isFavorite = true;
		CommonData.initUiv(getActivity()).displayImage(
				"drawable://" + R.drawable.favorite_on, favorite,
				CommonData.noPlaceholder());

		if (isLeaderBoard) {
			Toast.makeText(getActivity(), "You earned 5 points",
					Toast.LENGTH_SHORT).show();
		}

		try {
			AlarmManagerBroadcastReceiver.resetAlarm(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the login dialog and wires up all of its controls. The dialog is kept in the dialog
	 * field so that checkANdProceed can cancel it after either login path succeeds.
	 */
	public void showPopUp(final Activity activity) {

		LayoutInflater li = LayoutInflater.from(activity);

		View v = li.inflate(R.layout.activity_login_popupscreen, null);

		dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(v);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		final EditText edt_email = (EditText) v.findViewById(R.id.edt_email);
		final EditText edt_password = (EditText) v
				.findViewById(R.id.edt_password);

		ImageView img_corner = (ImageView) v.findViewById(R.id.img_corner);
		final InternetConnectionDetector icd = new InternetConnectionDetector(
				activity);

		progress = (ProgressBarCircle) v.findViewById(R.id.progress);
		Button loginGoogle = (Button) v.findViewById(R.id.loginGoogle);
		Button loginLinkedin = (Button) v.findViewById(R.id.loginLinkedin);
		Button loginFacebook = (Button) v.findViewById(R.id.loginFacebook);
		progress = (ProgressBarCircle) v.findViewById(R.id.progress);

		LinearLayout social = (LinearLayout) v.findViewById(R.id.social);
		
		// The social login buttons appear only when the session's social status is exactly
		// "active".
		if(sessionManager.getSOCIALSTATUS().equals("active")){
			social.setVisibility(View.VISIBLE);
		}else{
			social.setVisibility(View.GONE);
		}
		
		LinearLayout linearlayout1 = (LinearLayout) v.findViewById(R.id.linearlayout1);
		Button register  = (Button) v.findViewById(R.id.register);
		
		
		// The registration section is hidden when the event has no registration rows. Otherwise
		// the first row and the current theme configure the register button.
		List<RegistrationDB> regDbs = BCCMHilightFragment.getRegistrationDBs(event_id);
		Log.e("In hilight checkRegi:-", ""+regDbs.size());

		if (regDbs.size() == 0) {
			linearlayout1.setVisibility(View.GONE);
		}else{
			linearlayout1.setVisibility(View.VISIBLE);
			BCCMHilightFragment.setButton(register, regDbs.get(0), getActivity(), t);
		}
		
		Button login = (Button) v.findViewById(R.id.login);
		
		login.setTextColor(Color.WHITE);

		// Each social button needs connectivity and then hands off to SocialLoginActivity through
		// callIntent; the outcome arrives in onActivityResult.
		loginFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (icd.isConnectingToInternet()) {
					
					callIntent("facebook");
					
					
				} else {
					new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE)
					.setTitleText("No Internet Connection")
					.setContentText(
							"Please note some features may not work properly without a WiFi or 3G enabled network.")
					.show();
					progress.setVisibility(View.GONE);
				}
			}
		});

		loginGoogle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (icd.isConnectingToInternet()) {
					callIntent("google+");
				} else {
					new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE)
							.setTitleText("No Internet Connection")
							.setContentText(
									"Please note some features may not work properly without a WiFi or 3G enabled network.")
							.show();
					progress.setVisibility(View.GONE);
				}
			}
		});

		loginLinkedin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (icd.isConnectingToInternet()) {
					callIntent("linkedin");
				} else {
					new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE)
							.setTitleText("No Internet Connection")
							.setContentText(
									"Please note some features may not work properly without a WiFi or 3G enabled network.")
							.show();
					progress.setVisibility(View.GONE);
				}
			}
		});

		// The corner image closes the popup without logging in.
		img_corner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		TextView forgotPassword = (TextView) v.findViewById(R.id.forgotPassword);
		forgotPassword.setVisibility(View.VISIBLE);

		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The login popup is dismissed first, and then a separate forgot-password dialog
				// is shown. Its close button, submit button, email field and progress view are
				// looked up on that new dialog.
				if (icd.isConnectingToInternet()) {
					
					dialog.dismiss();

					final AlertDialog d = CommonData.showForgotPasswordPopup(getActivity());

					ImageView close = (ImageView) d.findViewById(R.id.img_corner);
					Button login = (Button) d.findViewById(R.id.login);
					final EditText email = (EditText) d.findViewById(R.id.edt_email);
					final ProgressBarCircle progress = (ProgressBarCircle) d.findViewById(R.id.progress);

					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							d.dismiss();
						}
					});

					login.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// Hides the soft keyboard, if any view has focus, before validating
							// the email.
							View view1 = getActivity().getCurrentFocus();
							if (view1 != null) {
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										view1.getWindowToken(), 0);
							}

							if (!LoginActivity.isValidEmail(email.getText()
									.toString())) {
								new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Error")
										.setContentText("Enter valid Email Id.")
										.show();
							} else {
								progress.setVisibility(View.VISIBLE);
								// A new RestAdapter is built for each request against the base_url
								// string resource, with full request logging.
								RestAdapter restAdapter = new RestAdapter.Builder()
										.setEndpoint(
												getResources().getString(
														R.string.base_url))
										.setClient(new OkClient())
										.setLogLevel(RestAdapter.LogLevel.FULL)
										.build();

								API api = restAdapter.create(API.class);

								Log.e("FORGOT PASSWRD EVENT ID", "CLIENT ID "
										+ sessionManager.getCLIENTID() + "\n"
										+ "EMAIL" + email.getText().toString() + " event_id "+ event_id);

								// Sends the client id, email and event id. A status exactly equal
								// to "Success" shows a thank-you popup with the server's message;
								// any other status shows that message as an error. The dialog is
								// dismissed only in success(), so after failure() it stays open
								// for a retry.
								api.forgotPasswordTestWithEventId(
										sessionManager.getCLIENTID(), email
												.getText().toString(),event_id,
										new Callback<LoginResponse>() {

											@Override
											public void success(
													LoginResponse resp,
													Response response) {
												if (resp.status
														.equals("Success")) {
													BCCMOptionsFragment.showPopUp("Thank You",resp.message, getActivity(), t);
													} else{
														BCCMOptionsFragment.showPopUp("Error",resp.message, getActivity(), t);
													}

												progress.setVisibility(View.GONE);
												
												d.dismiss();
											}

											@Override
											public void failure(
													RetrofitError error) {
												progress.setVisibility(View.GONE);
												BCCMOptionsFragment.showPopUp("Error","Please try again.", getActivity(), t);
											}
										});
							}
						}
					});

				} else {
					new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE)
							.setTitleText("No Internet Connection")
							.setContentText(
									"Please note some features may not work properly without a WiFi or 3G enabled network.")
							.show();
				}
			}
		});

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (icd.isConnectingToInternet()) {

					final String emailS = edt_email.getText().toString();
					final String pass = edt_password.getText().toString();

					
					// The receiver is registered on the activity only once per fragment instance
					// and stays registered until onDestroy.
					if (loginReceiver == null) {
						loginReceiver = new LoginReceiver();
					
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("LOGIN_ACTION");
						activity.registerReceiver(loginReceiver, intentFilter);
					}


					Log.e("LOGIN", "" + !LoginActivity.isValidEmail(emailS)
							+ "---" + !LoginActivity.isValidPassword(pass));
					
					if (!LoginActivity.isValidEmail(emailS)
							&& !LoginActivity.isValidPassword(pass)) {
						new SweetAlertDialog(
								activity,SweetAlertDialog.ERROR_TYPE)
								.setTitleText("Error")
								.setContentText(
										"Enter valid Email Id and password")
								.show();
						progress.setVisibility(View.GONE);
					} else {

						// Without a device token, no login is attempted. Confirming the warning
						// closes every activity in the task through finishAffinity.
						if (sessionManager.getDeviceToken().isEmpty()) {
							new SweetAlertDialog(
									activity,SweetAlertDialog.WARNING_TYPE)
									.setTitleText("Retry")
									.setContentText(
											"We are sorry, there seems to be a technical issue. Please close the application and try again.")
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sweetAlertDialog) {
													activity.finishAffinity();

												}
											}).show();
						} else {

							// The flags are reset before the service starts so that LoginReceiver
							// treats the next broadcast as fresh. The credentials travel as intent
							// extras.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progress.setVisibility(View.VISIBLE);
									Log.e("LOGIN SERVICE", " calling .........");

									loggedIn = false;
									received = false;
									
									Intent intent = new Intent(activity,LoginService.class);
									intent.putExtra("email", emailS);
									intent.putExtra("pass", pass);
									activity.startService(intent);
									
									}
							});
						}
					}

				} else {
					new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE)
							.setTitleText("No Internet Connection")
							.setContentText(
									"Please note some features may not work properly without a WiFi or 3G enabled network.")
							.show();
					progress.setVisibility(View.GONE);
				}

			}
		});

		// The resize runs 30 ms later, so dialog.show() at the end of this method has already run
		// by the time the window attributes are replaced.
		final Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());

				DisplayMetrics metrics = activity.getResources()
						.getDisplayMetrics();
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;

				System.out.println("@Size ---- " + width + " * " + height);

				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);

				// The dialog gets seven eighths of the screen width and three quarters of its
				// height. For example, 1080x1920 gives 1080 - 135 = 945 wide and 1920 - 480 = 1440
				// high.
				lp.width = width - (width / 8);
				Double d = height / 4.0;
				Integer i = d.intValue();
				lp.height = height - (i);

				dialog.getWindow().setAttributes(lp);

			}
		}, 30);

		// Taps outside the dialog do not dismiss it; only the corner image, forgot-password or a
		// successful login close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
	
	/**
	 * Both login paths end here. The method reloads the user id for this event and shows the
	 * new-user points toast on leaderboard events. It then cancels the popup and reveals the
	 * activity's logout controls. Last, it finishes the whole activity when hasAccess reports that
	 * the user is not linked to this event.
	 */
	private void checkANdProceed() {
		
		List<UserInfoDB>  dbs = UserInfoDB.find(UserInfoDB.class,	"event_id = ?", ""+event_id);
		if(dbs.size()>0){
			sessionManager.setUserId(dbs.get(0).userId);
		}
		
		if(sessionManager.getNEWUSER().equalsIgnoreCase("true")){
			if(isLeaderBoard)
			Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
		}
		
		if(dialog != null)
			dialog.cancel();

		logoutLay.setVisibility(View.VISIBLE);
		logout.setVisibility(View.VISIBLE);
		
		if (!hasAccess()) {
			getActivity().finish();
		}
	}
	
	/**
	 * Looks up the session user's row and splits its comma-separated eventIds, looking for an
	 * exact match. For example, "12,34" with event_id "34" gives true, but "12, 34" yields " 34",
	 * which does not match. With no user row, the result is false.
	 */
	public boolean hasAccess() {

		boolean available = false;
		List<UserInfoDB> userInfoDBs = UserInfoDB.find(UserInfoDB.class,
				"user_id=?", sessionManager.getUserId());

		Log.e("In Convo UserId::", ""+sessionManager.getUserId());
		Log.e("In Convo Size res::", ""+userInfoDBs.size());

		if (userInfoDBs.size() > 0) {
			UserInfoDB userInfoDB = userInfoDBs.get(0);
			String eventIds = userInfoDB.eventIds;
			Log.e("In Convo Ids::", "-- " + eventIds);
			Log.e("In Convo Event Id::", "-- " + event_id);

			String[] listIds = eventIds.split(",");
			for (int i = 0, size = listIds.length; i < size; i++) {
				if (event_id.equals(listIds[i])) {
					Log.e("In Convo::", "Has access");
					available = true;
				}
			}
		}

		return available;
	}
	
	/**
	 * Request code 2 is the only code that onActivityResult acts on.
	 */
	public void callIntent(String which) {
		
		isSocial=true;
		
		Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
		intent.putExtra("which", which);
		startActivityForResult(intent, 2);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("In AgendaDetail::", " Inside Result..... ");
		Log.e("In AgendaDetail::", " Inside ResultCode..... " + resultCode);
		Log.e("In AgendaDetail::", " Inside RequestCode::" + requestCode);
		Log.e("In AgendaDetail::", " Inside isSocial::" + isSocial);

		// Results are handled only while isSocial is set and the request code is 2. A set LinkedIn
		// flag is cleared and proceeds at once. Then the "status" extra, keyed with the app name
		// appended, is read. A null intent or a missing status throws and is caught and logged.
		if(isSocial){
		if (requestCode == 2) {
			try {
				if (sessionManager.isLINKEDIN()) {
					sessionManager.setLINKEDIN(false);
					isSocial=false;
					
					checkANdProceed();
					
				}
				String status = data.getStringExtra("status"+ getResources().getString(R.string.app_name));
				Log.e("In onActivityResult::", " Inside Status::" + status);

				if (status.equals("success")) {
					isSocial=false;
					
					checkANdProceed();
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}

	}
	
	/**
	 * Receives the "LOGIN_ACTION" broadcast from LoginService. The status and message extras are
	 * keyed with the app name appended.
	 */
	private class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			try {
				
				String loginStatus = intent.getStringExtra("loginStatus"+getResources().getString(R.string.app_name));
				String loginMessage = intent.getStringExtra("loginResponse"+getResources().getString(R.string.app_name));
				
				Log.e("LoginReceiver:: ", "--"+loginStatus+"  "+loginMessage);
				Log.e("LoginReceir received:: ", "--"+received+"--");
				
				// Only the first broadcast after a login tap is handled, and LoginService is
				// stopped as soon as it arrives.
				if(received)
					return;
				
				received = true;
				getActivity().stopService(new Intent(getActivity(),LoginService.class));

				if (!loggedIn) {
					loggedIn = true;
					
					// Any status other than "Success", compared case-insensitively, clears the
					// stored token, secret key, key and user id, so the user reads as logged out
					// again. Confirming the error resets received.
					if (loginStatus.equalsIgnoreCase("Success")) {

						Toast.makeText(getActivity(), "Logged in successfully.",
								Toast.LENGTH_SHORT).show();
						
						checkANdProceed();
						
					}else{
						
						loggedIn = false;
						sessionManager.setAuthenticationToken("");
						sessionManager.setSecretKey("");
						sessionManager.setKey("");
						sessionManager.setUserId("");
						
						new SweetAlertDialog(
								getActivity(),
								SweetAlertDialog.ERROR_TYPE)
								.setTitleText("Error")
								.setContentText(
										loginMessage)
								.setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												received = false;
												sweetAlertDialog.dismissWithAnimation();
											
												
											}
										}).show();
						progress.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The receiver was registered on the activity, so it is unregistered there; nulling it keeps
	 * this from running twice.
	 */
	@Override
	public void onDestroy() {
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
		super.onDestroy();
	}
}
