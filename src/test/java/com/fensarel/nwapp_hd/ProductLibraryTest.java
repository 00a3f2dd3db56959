/*
 * Robolectric tests that build each product-library screen, let its asynchronous loads finish by
 * sleeping and draining the paused main looper, then check which fragment the screen hosts and
 * what its spinners and titles show. They also check how arrows, lists and popups change those
 * views. Every test calls StandInServer.start() before building its activity. Most then poll with
 * waitFor, which repeats a 100 ms sleep and a 100 ms idle() of the main looper until a condition
 * holds or about ten seconds pass. The helpers find the hosted fragment, search a popup's view
 * tree for a ListView or a TextView with a given text, and pick a NiceSpinner entry.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.doc.GalleryActivity;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.doc.fragments.AlbumFragment;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.forecast.MeteoCalamityActivity;
import com.fensarel.nwapp_hd.forecast.MeteoDecisionActivity;
import com.fensarel.nwapp_hd.forecast.SingleProductActivity;
import com.fensarel.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_hd.hd.act.PdfActivity;
import com.fensarel.nwapp_hd.hd.act.PdfTxtActivity;
import com.fensarel.nwapp_hd.hd.act.PdfTxtSpinnerActivity;
import com.fensarel.nwapp_hd.hd.act.PubTravelActivity;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.TileService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The older product libraries (ProductBaseActivity and its subclasses) against the stand-in's products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductLibraryTest {

    /** The screens load in steps: answers still on their way land in this test's app, not in the next test's start. */
    @After
    public void settle() throws InterruptedException {
        // Ten rounds of a 50 ms sleep and a full idle give about half a second for late answers to
        // post to the main looper and run here; in PAUSED mode nothing posted runs unless the test
        // idles the looper.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The tree lists the categories; the first one's products fill the date list, the newest shown; another date and an empty category. */
    @Test
    public void productBaseShowsTreeProductsDatesAndEmptyCategory() throws Exception {
        StandInServer.start();
        // setup() takes the activity through create, start and resume; its product requests are
        // then in flight and land only when the test idles the main looper.
        MeteoDecisionActivity activity = Robolectric.buildActivity(MeteoDecisionActivity.class).setup().get();
        // The PdfFragment appears only once the newest product has loaded, so this both waits for
        // the loads and checks that the newest product is a PDF.
        waitFor(() -> shown(activity) instanceof PdfFragment);
        NiceSpinner spFile = activity.findViewById(R.id.sp_file);
        assertEquals("重大气象信息专报2025050208.pdf", spFile.getText().toString());
        assertEquals("重大气象信息专报", ((TextView) activity.findViewById(R.id.sp_product)).getText().toString());

        // The older one of the two dates is a text product.
        activity.findViewById(R.id.iv_previous).performClick();
        // A single idle() advances only 100 ms of looper time with no sleep, so the assertion
        // expects the older date's fragment to be swapped in without a further network wait.
        idle();
        assertTrue(shown(activity) instanceof TxtFragment);

        // The category tree: a leaf with no product on the stand-in gives the empty state.
        activity.findViewById(R.id.sp_product).performClick();
        idle();
        // The tree is the latest PopupWindow the application's shadow recorded; nodeNamed searches
        // its content depth-first for the TextView whose text is exactly 月气候公报.
        View node = nodeNamed(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "月气候公报");
        // The label itself may have no click listener, so the walk climbs parents to the first
        // view that has one, the row that handles the tap.
        while (!node.hasOnClickListeners()) {
            node = (View) node.getParent();
        }
        node.performClick();
        // The empty state shows only as a toast, so the wait polls the latest toast text.
        waitFor(() -> "月气候公报 暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("月气候公报", ((TextView) activity.findViewById(R.id.sp_product)).getText().toString());
        // The earlier TxtFragment is still shown, so choosing an empty category keeps the previous
        // content instead of clearing it.
        assertTrue(shown(activity) instanceof TxtFragment);
    }

    /** 气象灾害防御产品 moves from its first signal to the one getLatestWarn names. */
    @Test
    public void warningLibraryMovesToTheLatestWarning() throws Exception {
        StandInServer.start();
        MeteoCalamityActivity activity = Robolectric.buildActivity(MeteoCalamityActivity.class).setup().get();
        TextView product = activity.findViewById(R.id.sp_product);
        // The category text changes from the first signal to the one the latest warning names; the
        // next wait then covers that product's picture loading.
        waitFor(() -> "大风预警信号".equals(product.getText().toString()));
        waitFor(() -> shown(activity) instanceof PngFragment);
    }

    /** SingleProductActivity as MainMetroPubActivity opens it: the one category of the "data" extra, title from "title". */
    @Test
    public void singleProductShowsTheCategoryOfItsExtras() throws Exception {
        StandInServer.start();
        // The extras mirror the caller: 'data' carries a ProductCategory, while 'name' and 'title'
        // are plain strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleProductActivity.class)
                .putExtra("data", new ProductCategory("重大气象信息专报", "重大气象信息专报"))
                .putExtra("name", "决策气象服务产品")
                .putExtra("title", "重大气象信息专报");
        SingleProductActivity activity = Robolectric.buildActivity(SingleProductActivity.class, intent).setup().get();
        waitFor(() -> shown(activity) instanceof PdfFragment);
        // With only one category the product picker is GONE rather than showing a single entry.
        assertEquals(View.GONE, activity.findViewById(R.id.sp_product).getVisibility());
        assertEquals("重大气象信息专报", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    /** A Pub* screen (旅游): its one category's picture product, with the select row but no date buttons. */
    @Test
    public void pubTravelShowsItsPictureProduct() throws Exception {
        StandInServer.start();
        PubTravelActivity activity = Robolectric.buildActivity(PubTravelActivity.class).setup().get();
        waitFor(() -> shown(activity) instanceof PngFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select).getVisibility());
        // ll_select stays visible while iv_next is GONE, so the row is shown without date
        // stepping.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_next).getVisibility());
    }

    /** CommonProductActivity as MainLiveOtherActivity opens it (湖北省洪涝监测报告): the list newest first; a row opens PdfTxtActivity on its product. */
    @Test
    public void commonProductListOpensTheChosenProduct() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonProductActivity.class)
                .putExtra("name", "湖北省洪涝监测报告").putExtra("catagory", "决策气象服务产品").putExtra("title", "湖北省洪涝监测报告");
        CommonProductActivity activity = Robolectric.buildActivity(CommonProductActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_view);
        // The adapter is set only after the list answer arrives, so a non-null adapter marks the
        // load as done.
        waitFor(() -> list.getAdapter() != null);
        // Nothing lays the list out here by itself; measure and layout at 1080 by 1920 make the
        // RecyclerView create row views, so getChildAt returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Two products, with the first row carrying the later time, show that the list is sorted
        // newest first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2025年05月03日10时", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        // The tap goes to ll_content, the part of the row that holds the listener; the second row
        // is the older product.
        list.getChildAt(1).findViewById(R.id.ll_content).performClick();
        // The shadow only records the started intent, so the test builds PdfTxtActivity itself
        // from that same intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfTxtActivity.class.getName(), next.getComponent().getClassName());
        PdfTxtActivity viewer = Robolectric.buildActivity(PdfTxtActivity.class, next).setup().get();
        idle();
        // The older product of this category is a picture, so a PngFragment is expected rather
        // than a PDF or text fragment.
        assertTrue(viewer.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PngFragment);
        assertEquals("湖北省洪涝监测报告", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
    }

    /** PdfTxtSpinnerActivity as MainWeatherForecastActivity opens it (天气公报, no title): newest first, the arrows and the date list move. */
    @Test
    public void spinnerProductStepsThroughItsDates() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfTxtSpinnerActivity.class)
                .putExtra("name", "天气公报").putExtra("catagory", "省级指导产品");
        PdfTxtSpinnerActivity activity = Robolectric.buildActivity(PdfTxtSpinnerActivity.class, intent).setup().get();
        // No 'title' extra is given, yet the title asserted next shows 天气公报, the same string
        // passed as 'name'.
        waitFor(() -> container(activity) instanceof TxtFragment);
        assertEquals("天气公报", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // sp_file opens on the newest file's time string, the first entry of a list sorted newest
        // first.
        assertEquals("20250503160000", ((TextView) activity.findViewById(R.id.sp_file)).getText().toString());

        // The first step back lands on a PDF product.
        activity.findViewById(R.id.iv_previous).performClick();
        idle();
        assertTrue(container(activity) instanceof PdfFragment);
        // The second step back still shows a PDF, and one iv_next then brings back the text
        // product; both hold only if this step did not move past the older date.
        activity.findViewById(R.id.iv_previous).performClick();
        idle();
        assertTrue(container(activity) instanceof PdfFragment);
        activity.findViewById(R.id.iv_next).performClick();
        idle();
        assertTrue(container(activity) instanceof TxtFragment);

        // pick opens the date list and chooses position 1, the older date, whose product is a PDF.
        pick(activity.findViewById(R.id.sp_file), 1);
        assertTrue(container(activity) instanceof PdfFragment);
    }

    /** PdfActivity with a path and a title: the PDF is fetched from the path and paged. */
    @Test
    public void pdfViewerShowsThePdfOfItsPath() throws Exception {
        StandInServer.start();
        // execute() runs the call synchronously on the test thread; the second entry of the 天气公报
        // list is the older product, which the spinner test shows as a PDF.
        String url = Services.getDocumentService().productList("省级指导产品", "天气公报").execute().body().getData().getContent().get(1).getUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("path", url).putExtra("title", "天气公报");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_leftslide_tip);
        // The page tip reads "1 of " followed by the page count only after the PDF at that path
        // has been fetched and rendered.
        waitFor(() -> tip != null && tip.getText().toString().startsWith("1 of "));
        assertEquals("天气公报", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    /** GalleryActivity: the day of the newest 24h rain picture, its pictures loaded as frames (newest shown), stepped back one by one. */
    @Test
    public void galleryShowsTheDayOfTheNewestPicture() throws Exception {
        StandInServer.start();
        // The day is the part of the newest picture's dtStr before its first space.
        String day = RetrofitUtil.getService(TileService.class).galleryImage("forcastimage", "rain24").execute().body()
                .getContent().get(0).getDtStr().split(" ")[0];
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        TextView frame = activity.findViewById(R.id.tv_product);
        // Every picture of that day is fetched before the first frame shows (some hundreds): a longer bound.
        for (int i = 0; i < 300 && frame.getText().length() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        // time_value shows the day in the same dashed form as dtStr.
        assertEquals(day, ((TextView) activity.findViewById(R.id.time_value)).getText().toString());
        String last = frame.getText().toString();
        // The frame label holds the day without dashes, so the dashes are removed before the
        // contains check; last also serves as the failure message.
        assertTrue(last, last.contains(day.replace("-", "")));
        activity.findViewById(R.id.iv_forecast_prev).performClick();
        idle();
        // After one step back the label differs from the newest frame's label, so the step moved
        // to another picture.
        assertTrue(!last.equals(frame.getText().toString()));
    }

    /** GalleryActivity: the frame list tapped before the day's pictures have loaded opens nothing. */
    @Test
    public void galleryFrameListWaitsForTheDay() throws Exception {
        StandInServer.start();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The tap comes straight after setup with no idle, before any answer has been handled, so
        // the frame list must not open.
        activity.findViewById(R.id.tv_product).performClick();
        idle();
        // getLatestPopupWindow is null because no popup was shown at all in this test's
        // application.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** AlbumFragment (空气污染气象条件预报): the lead-time arrow and list, and the issue-time arrows, tapped before a time's frames have loaded, do nothing. */
    @Test
    public void albumLeadTimesWaitForTheFrames() throws Exception {
        StandInServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously so its views exist for the lookups below;
        // no idle follows, so every tap happens before any frame load is handled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AlbumFragment()).commitNow();
        TextView lead = host.findViewById(R.id.tv_time_divider);
        String before = lead.getText().toString();
        host.findViewById(R.id.iv_forecast_next).performClick();
        lead.performClick();
        host.findViewById(R.id.iv_prev).performClick();
        host.findViewById(R.id.iv_next).performClick();
        // The lead-time text is unchanged and no popup opened, so none of the four taps acted
        // without frames.
        assertEquals(before, lead.getText().toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * The fragment in R.id.fragment_product, the container used by the ProductBaseActivity screens
     * and the notice screens.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_product);
    }

    /**
     * The fragment in R.id.fl_container, the container PdfTxtActivity and PdfTxtSpinnerActivity
     * use.
     */
    private static Fragment container(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Opens a NiceSpinner's list and picks the entry at position. */
    static void pick(View spinner, int position) {
        spinner.performClick();
        idle();
        ListView list = (ListView) listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // getView builds a row from the adapter instead of using a laid-out child, since the popup
        // list may never be laid out; the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Depth-first search returning the first ListView, or null if the tree has none, in which case
     * pick fails with a NullPointerException.
     */
    private static View listIn(View v) {
        if (v instanceof ListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals name; a partial
     * match does not count.
     */
    private static View nodeNamed(View v, String name) {
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = nodeNamed(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        // Moves the paused main looper's clock forward 100 ms and runs every task due in that
        // span; tasks delayed further stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one already true costs no sleep; at most
        // 100 rounds bound the wait near ten seconds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // The final check turns a timeout into an assertion failure instead of letting the test go
        // on.
        assertTrue(done.getAsBoolean());
    }
}
