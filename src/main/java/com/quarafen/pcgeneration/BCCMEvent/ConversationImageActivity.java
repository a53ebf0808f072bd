/*
 * Full-screen, zoomable view of a single image described by the "imageUrl" and "type" intent
 * extras. A "url" type, in any letter case, is loaded remotely with Picasso. Any other type treats
 * imageUrl as a file name under the session path, or shows the default profile drawable when the
 * name is empty.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.TouchImageView;
import com.quarafen.pcgeneration.R;
import com.squareup.picasso.Picasso;

public class ConversationImageActivity extends Activity {
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_image);

        sessionManager = new SessionManager(this);
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("imageUrl");
        String type = intent.getStringExtra("type");

        TouchImageView i = (TouchImageView) findViewById(R.id.conversationImage);
        // The "type" extra must be present, because a null value throws here.
        if (type.equalsIgnoreCase("url")) {
            Picasso.with(ConversationImageActivity.this).load(imgUrl).into(i);
        } else {
            // For a local image, an empty name selects the bundled default profile picture instead
            // of a file path.
            if (imgUrl.isEmpty()) {
                CommonData.initUiv(ConversationImageActivity.this).displayImage("drawable://" + R.drawable.profile_default, i, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(ConversationImageActivity.this).displayImage("file://" + Uri.parse(sessionManager.getPATH() + imgUrl), i, CommonData.noPlaceholder());
            }
        }
    }
}
