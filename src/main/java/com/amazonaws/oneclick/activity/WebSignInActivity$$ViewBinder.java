package com.amazonaws.oneclick.activity;

import a.a_2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.amazonaws.oneclick.R;

/**
 * Looks up the toolbar, swipe layout and WebView by resource id and assigns them to the activity's
 * fields; unbind sets all three back to null.
 */
public class WebSignInActivity$$ViewBinder<T extends WebSignInActivity> implements a_2.b_2<T> {
  @Override public void bind(a_2.a_3 finder, final T target, Object source) {
    View view;
    view = (View) finder.a(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.a(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.a(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.a(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = (View) finder.a(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.a(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
  }
}
