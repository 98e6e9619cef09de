/*
 * Tests CustomBanner's looping pager. With three items it builds five pages: a padding copy of the
 * last item first and a copy of the first item last. Page numbers therefore run one ahead of item
 * indices. The tests cover layout, autoplay timing, the jump from a padding page to its real twin,
 * indicator attributes, click reporting through LoopPagerAdapter, and empty data.
 */
package com.github.shadowsocks.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wxy.vpn2017.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomBannerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> items = Arrays.asList("a", "b", "c");
  /**
   * Each page is a TextView showing its item's string, so page texts show which item each page
   * holds.
   */
  private final CustomBanner.ItemCreator<String> creator = new CustomBanner.ItemCreator<String>() {
    @Override
    public View createView(Context c, int position) {
      return new TextView(c);
    }

    @Override
    public void bindView(Context c, View view, int position, String item) {
      ((TextView) view).setText(item);
    }
  };

  private CustomBanner<String> banner(AttributeSet attrs) {
    CustomBanner<String> banner = new CustomBanner<>(context, attrs);
    banner.setData(creator, items);
    // An exact 300 by 100 measure and layout make each page 300 pixels wide, the unit the scroll
    // offsets below count in.
    banner.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    banner.layout(0, 0, 300, 100);
    return banner;
  }

  /**
   * Advances the main looper's clock by ms and runs everything due in that span, including
   * autoplay posts and scroll frames.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void showsItemsInALoopAndAutoplays() {
    CustomBanner<String> banner = banner(null);
    ViewGroup pager = (ViewGroup) banner.getChildAt(0);
    assertEquals(0, banner.getCurrentItem());
    // Item 0 is page 1, one page width past the padding page, so scrollX is 300.
    assertEquals(300, pager.getScrollX());
    StringBuilder pages = new StringBuilder();
    for (int i = 0; i < pager.getChildCount(); i++) {
      pages.append(((TextView) pager.getChildAt(i)).getText());
    }
    // The pages read c, a, b, c, a; the first and last are the padding copies.
    assertEquals("cabca", pages.toString());

    banner.startAutoPlay(1000);
    idle(999);
    // Autoplay fires at exactly 1000 ms: nothing at 999, then item 1 one millisecond later.
    assertEquals(0, banner.getCurrentItem());
    idle(1);
    assertEquals(1, banner.getCurrentItem());
    idle(500);
    // Within 500 ms the scroll settles on page 2, at 2 × 300 = 600.
    assertEquals(600, pager.getScrollX());
    banner.stopAutoPlay();
    idle(5000);
    // After stopAutoPlay, five more seconds move nothing.
    assertEquals(1, banner.getCurrentItem());
  }

  @Test
  public void restingOnPaddingPageJumpsToRealPageAndOnlyRealPagesAreReported() throws Exception {
    CustomBanner<String> banner = banner(null);
    ViewPager pager = (ViewPager) banner.getChildAt(0);
    List<Integer> selected = new ArrayList<>();
    // The listener field is replaced by reflection so the test sees which positions the banner
    // passes on.
    java.lang.reflect.Field field = CustomBanner.class.getDeclaredField("pageChangeListener");
    field.setAccessible(true);
    field.set(banner, new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        selected.add(position);
      }

      @Override
      public void onPageScrolled(int position, float offset, int pixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    pager.setCurrentItem(0);
    idle(500);
    // Settling on padding page 0 jumps to page 3, the real c, at 3 × 300 = 900.
    assertEquals(3, pager.getCurrentItem());
    assertEquals(900, pager.getScrollX());
    pager.setCurrentItem(4);
    idle(500);
    // Page 4, the padding copy of a, jumps to page 1, at 300.
    assertEquals(1, pager.getCurrentItem());
    assertEquals(300, pager.getScrollX());
    // Each move is reported once, as an item index: 2 for c, then 0 for a.
    assertEquals(Arrays.asList(2, 0), selected);
  }

  @Test
  public void readsAttributesAndNumbersTheItems() {
    // The attributes select the number indicator, placed at the right.
    CustomBanner<String> banner = banner(Robolectric.buildAttributeSet()
        .addAttribute(R.attr.indicatorStyle, "number")
        .addAttribute(R.attr.indicatorGravity, "right").build());
    TextView number = (TextView) banner.getChildAt(2);
    assertEquals(CustomBanner.IndicatorGravity.RIGHT, banner.getIndicatorGravity());
    assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) number.getLayoutParams()).gravity);
    // Child 1, the other indicator, is gone in number style, while child 2, the number text, is
    // shown.
    assertEquals(View.GONE, banner.getChildAt(1).getVisibility());
    assertEquals(View.VISIBLE, number.getVisibility());
    banner.setCurrentItem(1);
    // Item index 1 shows as 2/3, counted from one over the three items.
    assertEquals("2/3", number.getText().toString());
  }

  @Test
  public void clickReportsRealPositionAndItem() {
    LoopPagerAdapter<String> adapter = new LoopPagerAdapter<>(context, creator, items);
    List<Object> clicks = new ArrayList<>();
    adapter.setOnItemClickListener((position, item) -> clicks.add(position + ":" + item));
    ((View) adapter.instantiateItem(new FrameLayout(context), 0)).performClick();
    assertEquals(Arrays.asList("2:c"), clicks);
  }

  @Test
  public void noDataGivesNoItems() {
    CustomBanner<String> banner = new CustomBanner<>(context);
    // Null and an empty list give the same result: no items and a current item of -1.
    for (List<String> data : Arrays.asList(null, Collections.<String>emptyList())) {
      banner.setData(creator, data);
      assertEquals(0, banner.getCount());
      assertEquals(-1, banner.getCurrentItem());
    }
  }
}
