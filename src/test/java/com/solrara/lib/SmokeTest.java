package com.solrara.lib;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
  @Test public void runs() {
    android.app.Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    assertEquals("Solrara News", a.getString(com.solrara.common.R.string.app_name));
  }
}
