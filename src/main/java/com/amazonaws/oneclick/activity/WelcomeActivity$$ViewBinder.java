/*
 * Binds WelcomeActivity's login button, its floating configure button and its progress bar by
 * resource id, casting each to its widget type. Clicks on the login button go to onLoginClick and
 * clicks on the floating button go to onConfigureClick. unbind clears the three fields.
 */
package com.amazonaws.oneclick.activity;

import butterknife.ButterKnife;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.amazonaws.oneclick.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The debouncing listener ignores further clicks that come right after a handled one, so a
    // double tap does not start two activities.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // The view with id iv_configure is stored as btnBypassAuth, and its clicks go to
    // onConfigureClick.
    view = (View) finder.findRequiredView(source, R.id.iv_configure, "field 'btnBypassAuth' and method 'onConfigureClick'");
    target.btnBypassAuth = (FloatingActionButton) finder.castView(view, R.id.iv_configure, "field 'btnBypassAuth'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfigureClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.btnBypassAuth = null;
    target.progressBar = null;
  }
}
