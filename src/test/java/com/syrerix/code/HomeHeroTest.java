package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.drawableRes;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.bumptech.glide.Glide;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.ProfileManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home hero banner, from the app's own list to the Cinemeta top catalog, backdrops from metahub. */
@RunWith(RobolectricTestRunner.class)
public class HomeHeroTest {
  private static final String TOP = "v3-cinemeta.strem.io/catalog/movie/top.json";
  private static final String ANIMATION = "v3-cinemeta.strem.io/catalog/movie/top/genre=Animation.json";
  private static final String BACKDROP = "images.metahub.space/background/medium/";
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
    Glide.tearDown(); // no backdrop from an earlier test's image cache
  }

  @After
  public void mainProfileAgain() {
    ProfileManager.setActiveProfile(app, HomeActivityTest.MAIN);
    KidsModeManager.setKidsModeActive(app, false);
  }

  private static void assertHero(HomeActivity a, String title, int dot) {
    assertEquals(title, text(a, R.id.tv_hero_title));
    for (int i = 0; i < 5; i++) {
      assertEquals("dot " + i, i == dot ? R.drawable.dot_active : R.drawable.dot_inactive, drawableRes(a.dots[i]));
    }
  }

  @Test
  public void rotatesEveryTenSecondsAndTakesTheCinemetaTopCatalog() throws Exception {
    int asked = stubCount(TOP), interstellar = stubCount(BACKDROP + "tt0816692/img");
    HomeActivity a = HomeActivityTest.home().get();
    assertHero(a, "The Shawshank Redemption", 0);
    assertEquals("★ 9.3", text(a, R.id.tv_badge_rating));
    assertEquals("1994", text(a, R.id.tv_badge_year));
    assertEquals("Featured", text(a, R.id.tv_badge_featured));

    // The stand-in's top catalog has 32 items: 30 or more, so they replace the app's 8.
    HomeActivityTest.waitFor("the Cinemeta list", () -> a.heroItems.size() == 32);
    assertTrue(stubCount(TOP) > asked);
    HomeActivityTest.advance(10_300); // the next rotation and its 250 ms fade-out
    assertHero(a, "The Dark Knight", 1);
    HomeActivityTest.advance(10_000);
    assertHero(a, "Interstellar", 2); // the app's own third is Inception
    assertEquals("https://" + BACKDROP + "tt0816692/img", a.heroItems.get(2).getBackdropUrl());
    HomeActivityTest.waitFor("the backdrop request", () -> stubCount(BACKDROP + "tt0816692/img") > interstellar);
  }

  @Test
  public void kidsKeepTheirOwnListWhenTheAnimationGenreHasFewerThan30() throws Exception {
    KidsModeManager.setKidsModeActive(app, true);
    int asked = stubCount(ANIMATION);
    HomeActivity a = HomeActivityTest.home().get();
    assertHero(a, "Toy Story", 0);
    assertEquals("\uD83D\uDC66 KIDS ZONE", text(a, R.id.tv_badge_featured));

    // onCreate and onResume each ask; the stand-in's 14 Animation items (the app's 8 among them) are too few.
    HomeActivityTest.waitFor("the Animation genre", () -> stubCount(ANIMATION) >= asked + 2);
    HomeActivityTest.settle();
    HomeActivityTest.advance(20_300);
    assertHero(a, "The Lion King", 2); // the genre's third is Spirited Away
    assertEquals(8, a.heroItems.size());
  }
}
