package com.amazonaws.oneclick.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceUtil {

    /**
     * Create type face from an asset by name
     * @param context Activity context
     * @param name asset name
     * @return typeface
     */
    public static Typeface createTypeface(Context context,final String name){
        // Creates a new Typeface from assets on each call with no caching; replaceFont calls this
        // once per TextView.
        return Typeface.createFromAsset(context.getAssets(), name);
    }

    /**
     * Get the root view of the activity by content id
     * @param context Activity context
     * @return the root view of the activity
     */
    public static View getRootView(Activity context) {
        // Only the first child of the content frame is walked; if the frame is empty this returns
        // null, which replaceFont ignores.
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    /**
     * Set the new typeface according to the name
     * @param context Activity context
     * @param name asset name
     */
    public static void replaceFont(Activity context,final String name) {
        replaceFont(getRootView(context), name);
    }

    /**
     * Replace the typeface for the view
     * @param root the view
     * @param name asset name
     */
    public static void replaceFont(View root,final String name) {
        // A null view or empty asset name makes this a no-op.
        if (root == null || TextUtils.isEmpty(name))
            return;
        // TextView subclasses such as Button and EditText match here too, so they are changed and
        // not searched further.
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            // Keeps the current bold or italic style; a view without a typeface gets the normal
            // style.
            int style = textView.getTypeface() == null ? Typeface.NORMAL : textView
                    .getTypeface().getStyle();
            Typeface typeface = createTypeface(root.getContext(), name);
            textView.setTypeface(typeface, style);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                replaceFont(child, name);
            }
        }
    }
}
