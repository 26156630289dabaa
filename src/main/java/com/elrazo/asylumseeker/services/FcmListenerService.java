/*
 * Handles incoming push messages by copying their data payload into a Bundle, then for messages
 * from the news topic picks the title matching LocalizedActivity.currentLanguage and shows a
 * notification with the id and image. Messages from any other sender are only logged.
 */
package com.elrazo.asylumseeker.services;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import app.base.LocalizedActivity;

import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();

        Log.d("onMessageReceived", from + remoteMessage.getData().toString());

        Bundle bundle = new Bundle();

        // Each data entry is copied as a string, so the lookups below read from the bundle.
        for(Map.Entry<String, String> entry : remoteMessage.getData().entrySet()){
            bundle.putString(entry.getKey(), entry.getValue());
        }

        String newsTopic = "/topics/news";
        if (from.equals(newsTopic)){
            LocalizedActivity.setLanguageFromPreferences(getApplicationContext());

            // A missing or non-numeric "_id" makes Integer.valueOf throw NumberFormatException.
            int id = Integer.valueOf(bundle.getString("_id"));
            // The key joins "title_" with currentLanguage, read after the preferences call above.
            String title = bundle.getString("title_" + LocalizedActivity.currentLanguage);
            String image = bundle.getString("image");

            // Skip news that has no title in the current language
            if (title == null || title.isEmpty()){
                return;
            }

            MainActivity.showReportNotification(getBaseContext(), id, title, image);
        }
    }
}
