/*
 * Looks up the toolbar, swipe-refresh layout and web view of a WebSignInActivity by resource id
 * through ButterKnife's finder. Each view is cast to its widget type and stored in the target's
 * field of the same name. unbind clears the same three fields.
 */
package com.amazonaws.oneclick.activity;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.amazonaws.oneclick.R;

public class WebSignInActivity$$ViewBinder<T extends WebSignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // so all three views must exist.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once binding ends.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
  }
}
