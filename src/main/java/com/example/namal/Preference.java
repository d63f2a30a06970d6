/*
 * Opens the app's private preferences file once, in the constructor, and keeps the handle in a
 * final field.
 */
package com.example.namal;

import android.content.Context;
import android.content.SharedPreferences;

// the app's "NovelApp" shared preferences
public class Preference {
    private final SharedPreferences sp;

    public Preference(Context context) {
        sp = context.getSharedPreferences("NovelApp", Context.MODE_PRIVATE);
    }
}
