// Stand-in for OpenTok's renderer (com.opentok.android, not served): the style keys and values
// that publishers and subscribers take, and the view that shows the video. No video is drawn: the
// view is a plain dark panel.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    static View newView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    static void setStyle(Map<String, String> styles, String key, String value) {
        styles.put(key, value);
    }

    static Map<String, String> newStyles() {
        return new HashMap<>();
    }
}
