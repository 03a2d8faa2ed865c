package com.amazonaws.oneclick.activity;

import a.a_2;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.amazonaws.oneclick.R;

/**
 * Binds the login button, configure button and progress bar by resource id. Clicks on the two
 * buttons call onLoginClick and onConfigureClick. unbind only clears the three fields.
 */
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements a_2.b_2<T> {
  @Override public void bind(a_2.a_3 finder, final T target, Object source) {
    View view;
    view = (View) finder.a(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = (Button) finder.a(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new a.a.a_2() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = (View) finder.a(source, R.id.iv_configure, "field 'btnBypassAuth' and method 'onConfigureClick'");
    target.btnBypassAuth = (FloatingActionButton) finder.a(view, R.id.iv_configure, "field 'btnBypassAuth'");
    view.setOnClickListener(new a.a.a_2() {
      @Override public void doClick(View p0) {
        target.onConfigureClick(p0);
      }
    });
    view = (View) finder.a(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.a(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.btnBypassAuth = null;
    target.progressBar = null;
  }
}
