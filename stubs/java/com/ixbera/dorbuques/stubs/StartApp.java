package com.ixbera.dorbuques.stubs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbera.dorbuques.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Start launcher (README: the start command): Robolectric is the host. Starts the API stand-in on
 * 127.0.0.1 on a free port, points the app at it, launches MainActivity and prints which screen
 * opened and its visible texts. Run with -Dtest=StartApp; the name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    ApiStandIn api = new ApiStandIn(0);
    api.start();
    System.setProperty("dorbuques.api.url", api.getBaseUrl());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    try {
      Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      Intent next = Shadows.shadowOf(main).getNextStartedActivity();
      Class<? extends Activity> screen =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      Activity opened = Robolectric.buildActivity(screen, next).setup().get();
      System.out.println("API stand-in: " + api.getBaseUrl());
      System.out.println("Screen: " + screen.getSimpleName());
      printTexts(opened.getWindow().getDecorView());
    } finally {
      api.stop();
    }
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      String shown = text.getText().length() > 0 ? text.getText().toString() : "";
      if (shown.isEmpty() && text.getHint() != null) {
        shown = "[" + text.getHint() + "]";
      }
      if (!shown.isEmpty()) {
        System.out.println("  " + shown);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
