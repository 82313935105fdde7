/*
 * Routing screen that opens the bookshelf when the launching intent's "to" extra equals "book",
 * opens the home screen otherwise, and then closes itself.
 */
package net.evnotec.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

 import net.evnotec.tools.read.ui.BookShelfActivity;
import net.evnotec.tools.ui.HomeActivity;

public final class SplashActivity extends FragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // TextUtils.equals accepts a null extra, and a missing extra goes to the home screen.
    if (TextUtils.equals(getIntent().getStringExtra("to"), "book")) {
      startActivity(new Intent(SplashActivity.this, BookShelfActivity.class));
    } else {
      startActivity(new Intent(SplashActivity.this, HomeActivity.class));
    }
    finish();
  }
}
