/*
 * Exercises WHCommonProductNewActivity under Robolectric with native graphics and a paused looper,
 * against product records served by the local StubServer. openProducts fetches the user's menu,
 * caches it through SpUtil, builds the launch intent from it and stores the activity in a field
 * that the helpers shown, text and item read. Each test clicks tabs, the time picker or the
 * previous button, then polls with waitFor until the fragment in fl_container has the expected
 * type and content. waitFor sleeps and advances the paused looper's clock on each round. Rows are
 * read after a real measure and layout, so findViewByPosition can return them.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TableFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.VideoFragment;
import com.fensarel.nwapp_hd.doc.fragments.XmlFragment;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.wh.PdfTabActivity;
import com.fensarel.nwapp_hd.wh.WHCommonProductNewActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The decision-service products screen, opened as the home tab's "全部产品" opens it, against the
 * stand-in's products (records/products.json); a row opens PdfTabActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DecisionProductsTest {

    /**
     * Set by openProducts or by the handbook test; every helper that reads views goes through it,
     * so it must be built before they are called.
     */
    private WHCommonProductNewActivity activity;

    @Before
    public void setUp() {
        // Only the server is started here; each test builds its own activity.
        StandInServer.start();
    }

    /**
     * As HomeFragmentNew's 全部产品 opens it for the user: the dec_decision children as ",a,b,...", with
     * the user's menu model cached as the main screen caches it.
     */
    private void openProducts(String userId) throws Exception {
        // A blocking Retrofit call for the user's menu; a null body would fail in the loop below.
        MainMenuResponse model = RetrofitUtil.getService(UserService.class).showModel(userId).execute().body();
        // Cached before the activity is built, so the menu is already stored when the screen
        // starts.
        SpUtil.setmainModel(RuntimeEnvironment.getApplication(), new Gson().toJson(model));
        // Each child path gets a comma in front, so children a and b give ",a,b", and a menu
        // without dec_decision gives an empty string.
        StringBuilder childs = new StringBuilder();
        for (MainMenuResponse.Data d : model.resultData) {
            if (d.getPath().equals("dec_decision")) {
                for (MainMenuResponse.Data.Child c : d.getChildren()) {
                    childs.append(",").append(c.getPath());
                }
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHCommonProductNewActivity.class)
                .putExtra("child", childs.toString())
                .putExtra("category", "决策气象服务产品")
                .putExtra("title", "决策服务");
        // setup() runs create, start and resume, so the screen's first requests go out here.
        activity = Robolectric.buildActivity(WHCommonProductNewActivity.class, intent).setup().get();
    }

    @Test
    public void tabsFollowTheMenuAndEachFormatShowsItsContent() throws Exception {
        openProducts("2001");  // the logged-in sample user: four dec_decision children
        RecyclerView tabs = activity.findViewById(R.id.rv);
        // Ready once the tab list is attached and the first product is shown in the PDF fragment.
        waitFor(() -> tabs.getAdapter() != null && shown() instanceof PdfFragment);
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertEquals("长江流域重要气象报告", tabText(tabs, 0));
        assertEquals("重大气象信息快报", tabText(tabs, 3));

        // 长江流域重要气象报告 is a DOC, shown by the PDF viewer.
        waitFor(() -> "1 of 1".equals(textIn(shown(), R.id.tv_leftslide_tip)));

        // 天气公报: newest first, a two-page PDF.
        item(tabs, 1).findViewById(R.id.ll).performClick();
        // The picker shows the newest product's day once the tab's list has loaded.
        waitFor(() -> "2025-04-28".equals(text(R.id.sp_time)) && shown() instanceof PdfFragment);
        waitFor(() -> "1 of 2".equals(textIn(shown(), R.id.tv_leftslide_tip)));

        // The time picker: the day before is a TXT bulletin.
        activity.findViewById(R.id.sp_time).performClick();
        // The picker is a PopupWindow; Robolectric keeps the latest one, and its content holds the
        // day list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView days = popup.getContentView().findViewById(R.id.list_view);
        // Idles so the day list's adapter is attached before its items are counted.
        idle();
        assertEquals(3, days.getAdapter().getItemCount());
        // The second day in the list, one before the newest.
        item(days, 1).findViewById(R.id.tv).performClick();
        waitFor(() -> shown() instanceof TxtFragment && !textIn(shown(), R.id.tv_txt_body).isEmpty());
        assertEquals("2025-04-27", text(R.id.sp_time));
        assertEquals("湖北省天气公报", textIn(shown(), R.id.tv_txt_title));
        assertTrue(textIn(shown(), R.id.tv_txt_body).contains("鄂东南有中到大雨"));

        // One older: the PNG chart, loaded through Glide.
        activity.findViewById(R.id.iv_previous).performClick();
        // The image decodes asynchronously, so the drawable can be null until waitFor has pumped
        // the looper.
        waitFor(() -> shown() instanceof PngFragment
                && ((PhotoView) shown().getView().findViewById(R.id.pv_photo_view)).getDrawable() != null);
        Bitmap chart = ((BitmapDrawable) ((PhotoView) shown().getView().findViewById(R.id.pv_photo_view)).getDrawable()).getBitmap();
        // Pixels a quarter and three quarters of the way down the centre column must match the
        // chart's two band colours; reading real pixels relies on the native graphics mode.
        assertEquals(Color.rgb(60, 120, 220), chart.getPixel(chart.getWidth() / 2, chart.getHeight() / 4));
        assertEquals(Color.rgb(80, 180, 90), chart.getPixel(chart.getWidth() / 2, chart.getHeight() * 3 / 4));

        // 气象信息专报: XML, then a JSON table, then a video.
        item(tabs, 2).findViewById(R.id.ll).performClick();
        waitFor(() -> shown() instanceof XmlFragment && !textIn(shown(), R.id.tv_txt_body).isEmpty());
        assertTrue(textIn(shown(), R.id.tv_txt_body).contains("江汉平原有暴雨"));
        activity.findViewById(R.id.iv_previous).performClick();
        // The table data is read from SmartTable's private tableData field and stays null until
        // the JSON has been parsed.
        waitFor(() -> shown() instanceof TableFragment && tableOf(shown()) != null);
        TableData<?> table = tableOf(shown());
        // cell takes the column index first, then the row.
        assertEquals("降水(mm)", table.getColumns().get(1).getColumnName());
        assertEquals("武汉", cell(table, 0, 0));
        assertEquals("32.5", cell(table, 1, 0));
        assertEquals("-", cell(table, 2, 1));
        activity.findViewById(R.id.iv_previous).performClick();
        waitFor(() -> shown() instanceof VideoFragment);
        VideoView video = shown().getView().findViewById(R.id.product_fragment_video_view);
        // Video products reach the VideoView as a URL; only the file name at its end is checked.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/products/qxxxzb-2025042510.mpg"));

        // 重大气象信息快报 has no product.
        item(tabs, 3).findViewById(R.id.ll).performClick();
        // No waitFor here: a single idle is enough for the toast to be recorded.
        idle();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowOpensThePagerOnThatProduct() throws Exception {
        // The rows come from whichever tab this user's menu puts first.
        openProducts("1285");  // not logged in: 天气公报 first
        RecyclerView rows = activity.findViewById(R.id.rv_view);
        // Waits for the full count of three rows, not just for an adapter.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("共3条", text(R.id.tv_count));
        // The row's time label spells out year, month, day and hour.
        assertEquals("2025年04月27日16时", ((TextView) item(rows, 1).findViewById(R.id.tv_time)).getText().toString());
        item(rows, 1).findViewById(R.id.ll_content).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfTabActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is replayed to build the pager, which holds all three products and
        // opens on the clicked one at index 1.
        PdfTabActivity pager = Robolectric.buildActivity(PdfTabActivity.class, next).setup().get();
        ViewPager vp = pager.findViewById(R.id.vp_typhoon);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        // The TXT page is picked out of all attached fragments, since neighbouring pages may be
        // attached as well.
        Fragment page = pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TxtFragment).findFirst().orElse(null);
        assertNotNull(page);
        waitFor(() -> textIn(page, R.id.tv_txt_title).equals("湖北省天气公报"));
    }

    private Fragment shown() {
        // The fragment now in the content container, or null before any has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textIn(Fragment f, int id) {
        // Returns an empty string when the fragment, its view or the child view is missing, so
        // waitFor conditions can call it before the content exists.
        View v = f == null || f.getView() == null ? null : f.getView().findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static String tabText(RecyclerView tabs, int i) {
        return ((TextView) item(tabs, i).findViewById(R.id.tv)).getText().toString();
    }

    /** The row at position i, scrolled into view. */
    private static View item(RecyclerView list, int i) {
        // Scrolling alone does not lay out; measuring and laying out at the list's current size
        // creates the row, so findViewByPosition does not return null.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static TableData<?> tableOf(Fragment f) {
        SmartTable<?> t = f.getView().findViewById(R.id.table);
        // ReflectionHelpers reads the private field, and the generic return type is inferred as
        // TableData.
        return ReflectionHelpers.getField(t, "tableData");
    }

    private static Object cell(TableData<?> table, int column, int row) {
        // Column values are read by row index, with null passed as getValue's first argument.
        return ((Column<?>) table.getColumns().get(column)).getValue(null, row);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the paused clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps first and then advances the paused clock by 100 ms, so delayed posts
        // also run; at most about 10 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    @Test
    public void anotherTabListsAndCountsItsOwnProducts() throws Exception {
        openProducts("2001");
        RecyclerView tabs = activity.findViewById(R.id.rv);
        RecyclerView rows = activity.findViewById(R.id.rv_view);
        waitFor(() -> tabs.getAdapter() != null && shown() instanceof PdfFragment);
        // The second tab, whose three products set both the count text and the row list.
        item(tabs, 1).findViewById(R.id.ll).performClick();  // 天气公报: three products
        waitFor(() -> "2025-04-28".equals(text(R.id.sp_time)));
        assertEquals("共3条", text(R.id.tv_count));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    /** Opened by name for the climate handbook: only the files named after it are listed, and the time picker lines up. */
    @Test
    public void theClimateHandbookListsItsFilesOnly() throws Exception {
        // openProducts is not used here, so no menu is fetched or cached for this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHCommonProductNewActivity.class)
                .putExtra("name", "文件规范").putExtra("category", "文件规范").putExtra("title", "湖北气候服务手册");
        activity = Robolectric.buildActivity(WHCommonProductNewActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_view);
        // Waits on the count text, which is set once the filtered list is in.
        waitFor(() -> "共1条".equals(text(R.id.tv_count)));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("2025年03月01日09时", ((TextView) item(rows, 0).findViewById(R.id.tv_time)).getText().toString());
        activity.findViewById(R.id.sp_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The time picker offers a single day, matching the single file.
        assertEquals(1, ((RecyclerView) popup.getContentView().findViewById(R.id.list_view)).getAdapter().getItemCount());
    }
}
