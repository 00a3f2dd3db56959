/*
 * Covers the offline side of the app under Robolectric: products saved from viewers, warnings and
 * history folders. Files are written under MyCollectionUtil.filePath, listed on the 我的收藏 tab and
 * the 历史离线下载 folders, and opened by path in OfflineDetailActivity, OfflineActivity or a history
 * child fragment. The offline pack menu is downloaded from StandInServer. Download failures and
 * name clashes go through the confirmation dialog. The main looper is paused, so nothing posted to
 * it runs until idle() advances it. waitFor() alternates real sleeps, which let downloads on other
 * threads finish, with idle() calls that deliver their callbacks. All tests share one directory,
 * and several delete their files in finally blocks so the next test starts with known contents.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.doc.OfflineActivity;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.forecast.DownloadHistoryDataFragment;
import com.fensarel.nwapp_hd.forecast.OfflineWeatherServiceActivity;
import com.fensarel.nwapp_hd.hd.act.NewGeoWarnActivity2;
import com.fensarel.nwapp_hd.hd.act.OfflineDetailActivity;
import com.fensarel.nwapp_hd.hd.act.PdfTxtActivity;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** A product saved from its viewer is listed under 我的收藏, opens offline, and its removal takes it off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfflineCollectionTest {

    /**
     * The test expects the collection to hold one entry after the save, so it relies on the
     * directory not holding other saved files at that point.
     */
    @Test
    public void savedProductIsListedOpensOfflineAndIsRemoved() throws Exception {
        StandInServer.start();
        // As CommonProductActivity opens PdfTxtActivity: a product of the list and its title.
        Product product = Services.getDocumentService().productList("决策气象服务产品", "重大气象信息专报")
                .execute().body().getData().getContent().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfTxtActivity.class)
                .putExtra("product", product).putExtra("title", "重大气象信息专报");
        // setup() runs the viewer through resume, so tv_download is ready to be clicked.
        PdfTxtActivity viewer = Robolectric.buildActivity(PdfTxtActivity.class, intent).setup().get();
        viewer.findViewById(R.id.tv_download).performClick();
        // The saved name is the title plus an upper-case ".PDF"; the pack test below expects a
        // lower-case ".pdf" instead.
        File saved = new File(MyCollectionUtil.filePath, "重大气象信息专报.PDF");
        // The file is written off the main thread; waitFor() polls for up to about ten seconds.
        waitFor(saved::exists);
        assertTrue(saved.length() > 0);

        // 我的收藏 lists it; a tap opens it offline in the PDF viewer.
        ActivityController<OfflineWeatherServiceActivity> first = Robolectric.buildActivity(OfflineWeatherServiceActivity.class).setup();
        // collection() switches to the 我的收藏 tab and lays out the list so its rows exist as
        // children.
        RecyclerView list = collection(first.get());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("重大气象信息专报.PDF", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row body, not its delete button, is what starts the offline viewer.
        list.getChildAt(0).findViewById(R.id.ll_item_main).performClick();
        Intent detail = shadowOf(first.get()).getNextStartedActivity();
        // The viewer receives the file's absolute path in the "myCollection" extra.
        assertEquals(saved.getAbsolutePath(), detail.getStringExtra("myCollection"));
        OfflineDetailActivity offline = Robolectric.buildActivity(OfflineDetailActivity.class, detail).setup().get();
        // Lets the viewer commit its fragment before the container is checked.
        idle();
        assertTrue(offline.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PdfFragment);
        // The saved file is shown as page 1 of 1.
        assertEquals("1/1", ((TextView) offline.findViewById(R.id.tv_index)).getText().toString());
        // The first screen is destroyed before a new one is built, so the listing that follows has
        // to come from the files on disk.
        first.pause().stop().destroy();

        // After a restart it is still listed; removing it deletes the file and empties the list.
        OfflineWeatherServiceActivity again = Robolectric.buildActivity(OfflineWeatherServiceActivity.class).setup().get();
        list = collection(again);
        assertEquals(1, list.getAdapter().getItemCount());
        // The delete button only opens an AlertDialog; the file is removed after its positive
        // button.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers the dialog's result, so both the deletion and the list update are done before
        // the checks.
        idle();
        // The file is gone from disk, not just from the list.
        assertFalse(saved.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** 离线下载: the stand-in's menu is listed checked; 下载 saves each entry's newest product, which then opens offline. */
    @Test
    public void offlinePackDownloadsTheMenuProducts() throws Exception {
        StandInServer.start();
        OfflineWeatherServiceActivity activity = Robolectric.buildActivity(OfflineWeatherServiceActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rv_view);
        // The adapter is set only after the menu has arrived, so a null adapter means the menu is
        // not in yet.
        waitFor(() -> menu.getAdapter() != null);
        // A RecyclerView creates its row views only during layout; without it, getChildAt would
        // return null.
        layout(menu);
        // The menu that StandInServer serves has two entries.
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("重大气象信息专报", ((TextView) menu.getChildAt(0).findViewById(R.id.cb_name)).getText().toString());

        // Starts the pack download; the idle and layout that follow bind the rows again as
        // progress comes in.
        activity.findViewById(R.id.tv_start_download).performClick();
        idle();
        layout(menu);
        File pdf = new File(MyCollectionUtil.filePath, "重大气象信息专报.pdf");
        File png = new File(MyCollectionUtil.filePath, "旅游气象周报.png");
        // Both products must be written before their rows can show completion.
        waitFor(() -> pdf.exists() && png.exists());
        // A fresh layout rebinds the rows, so the second row's text shows the final progress.
        layout(menu);
        assertEquals("100%", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_download_progress)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineDetailActivity.class)
                .putExtra("myCollection", png.getAbsolutePath());
        OfflineDetailActivity offline = Robolectric.buildActivity(OfflineDetailActivity.class, intent).setup().get();
        idle();
        // A ".png" path gets a PngFragment, as a PDF gets a PdfFragment.
        assertTrue(offline.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PngFragment);
        // The title is the file name without its extension.
        assertEquals("旅游气象周报", ((TextView) offline.findViewById(R.id.title)).getText().toString());
    }

    /** 离线下载 with an empty menu: 全选 and 全不选 change nothing; each tab's view rebuilt from the back stack shows again. */
    @Test
    public void offlinePackWithNoMenuAndTabsRebuiltFromTheBackStack() throws Exception {
        // The menu comes from a file in StandInServer's data directory. Its contents are kept and
        // written back in finally, so later tests see the usual two-entry menu.
        Path file = StandInServer.start().data().dir().resolve("records/offline-menu.json");
        String kept = Files.readString(file, StandardCharsets.UTF_8);
        try {
            // An empty "menu" array: the offline pack screen has nothing to list.
            Files.writeString(file, "{\"menu\": []}", StandardCharsets.UTF_8);
            OfflineWeatherServiceActivity activity = Robolectric.buildActivity(OfflineWeatherServiceActivity.class).setup().get();
            activity.findViewById(R.id.btn_select).performClick();
            activity.findViewById(R.id.btn_unselect).performClick();
            // With an empty menu the list never gets an adapter, and 全选 and 全不选 do not create one.
            assertNull(((RecyclerView) activity.findViewById(R.id.rv_view)).getAdapter());

            FragmentManager fm = activity.getSupportFragmentManager();
            // The same round trip is run for both tabs: on-demand and 我的收藏.
            for (int tab : new int[] {R.id.tv_on_demand, R.id.tv_on_live}) {
                activity.findViewById(tab).performClick();
                idle();
                Fragment shown = fm.findFragmentById(R.id.fl_container);
                // A blank fragment is put over the tab's fragment on the back stack;
                // executePendingTransactions applies it at once.
                fm.beginTransaction().replace(R.id.fl_container, new Fragment()).addToBackStack(null).commit();
                fm.executePendingTransactions();
                // Popping brings the tab's fragment back, so it has to rebuild its view.
                fm.popBackStackImmediate();
                // The same fragment instance is restored, not a new one.
                assertSame(shown, fm.findFragmentById(R.id.fl_container));
                // The rebuilt view is attached to the window, so it is actually on screen.
                assertTrue(shown.getView().isAttachedToWindow());
            }
        } finally {
            Files.writeString(file, kept, StandardCharsets.UTF_8);
        }
    }

    /** 离线下载: 下载, then 我的收藏 before the files arrive; they are still saved. */
    @Test
    public void offlinePackSavesItsFilesWhenTheTabIsLeftMeanwhile() throws Exception {
        StandInServer.start();
        File pdf = new File(MyCollectionUtil.filePath, "重大气象信息专报.pdf");
        File png = new File(MyCollectionUtil.filePath, "旅游气象周报.png");
        // Old files are deleted first, so the waitFor below can only pass on files this download
        // writes.
        pdf.delete();
        png.delete();
        try {
            OfflineWeatherServiceActivity activity = Robolectric.buildActivity(OfflineWeatherServiceActivity.class).setup().get();
            RecyclerView menu = startDownload(activity);
            // Switches to 我的收藏 right after 下载, while the downloads are still running.
            collection(activity);
            // The files still appear even though the pack's tab is no longer shown.
            waitFor(() -> pdf.exists() && png.exists());
        } finally {
            pdf.delete();
            png.delete();
        }
    }

    /** 离线下载: once 下载 has saved the files, a later rebind of the rows (as a scroll makes) asks for nothing again. */
    @Test
    public void offlinePackDownloadsEachFileOnce() throws Exception {
        StandInServer.start();
        File pdf = new File(MyCollectionUtil.filePath, "重大气象信息专报.pdf");
        File png = new File(MyCollectionUtil.filePath, "旅游气象周报.png");
        pdf.delete();
        png.delete();
        try {
            OfflineWeatherServiceActivity activity = Robolectric.buildActivity(OfflineWeatherServiceActivity.class).setup().get();
            RecyclerView menu = startDownload(activity);
            // Both rows have to reach 100% before the check for repeated requests means anything.
            waitFor(() -> "100%".equals(progress(menu, 0)) && "100%".equals(progress(menu, 1)));
            // cleared, so that only a row's new request (its onFinish) writes 100% again
            for (int row = 0; row < 2; row++) {
                ((TextView) menu.getChildAt(row).findViewById(R.id.tv_download_progress)).setText("");
            }
            // Rebinds every row, as scrolling would.
            menu.getAdapter().notifyDataSetChanged();
            layout(menu);
            // About two seconds of sleeps and idles, to give any new download time to reach its
            // onFinish.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                idle();
            }
            // The joined text is empty only when both rows are still blank, that is, when neither
            // row wrote 100% again.
            assertEquals("", progress(menu, 0) + progress(menu, 1));
        } finally {
            pdf.delete();
            png.delete();
        }
    }

    /**
     * NewGeoWarnActivity2 as MainLiveWarnActivity opens it (地质灾害): the newest warning, another date from the list;
     * each download is saved as name + time, and OfflineActivity opens the saved ones by date.
     */
    @Test
    public void downloadedWarningsOpenInTheOfflineScreen() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGeoWarnActivity2.class)
                .putExtra("title", "地质灾害").putExtra("name", "24h地质灾害气象风险预警文字产品");
        NewGeoWarnActivity2 warn = Robolectric.buildActivity(NewGeoWarnActivity2.class, intent).setup().get();
        // The viewer's first PDF arrives asynchronously, so the test polls for the fragment.
        waitFor(() -> warn.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PdfFragment);
        assertEquals("地质灾害", ((TextView) warn.findViewById(R.id.title)).getText().toString());
        warn.findViewById(R.id.tv_download).performClick();
        // The expected name is the product name followed by a fourteen-digit time.
        File newest = new File(MyCollectionUtil.filePath, "24h地质灾害气象风险预警文字产品20250503080000.pdf");
        waitFor(newest::exists);
        Fragment first = warn.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ProductLibraryTest.pick(warn.findViewById(R.id.sp_time_tab), 1);
        assertTrue(first != warn.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        warn.findViewById(R.id.tv_download).performClick();
        File older = new File(MyCollectionUtil.filePath, "24h地质灾害气象风险预警文字产品20250502080000.pdf");
        // The second download is saved under its own time, next to the first file.
        waitFor(older::exists);

        ArrayList<String> saved = new ArrayList<>();
        saved.add(newest.getAbsolutePath());
        saved.add(older.getAbsolutePath());
        Intent offlineIntent = new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class)
                .putExtra("name", "24h地质灾害气象风险预警文字产品").putStringArrayListExtra("products", saved);
        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, offlineIntent).setup().get();
        idle();
        // The file list shows only the time part of the first path given, not the whole name.
        assertEquals("20250503080000", ((TextView) offline.findViewById(R.id.sp_file)).getText().toString());
        // pdfPath reads the "path" argument of the fragment shown in fragment_product.
        assertEquals(newest.getAbsolutePath(), pdfPath(offline, R.id.fragment_product));
        // Entry 1 of sp_file switches the shown fragment to the second path.
        ProductLibraryTest.pick(offline.findViewById(R.id.sp_file), 1);
        assertEquals(older.getAbsolutePath(), pdfPath(offline, R.id.fragment_product));
    }

    /** 历史离线下载 (DownloadHistoryDataFragment): products saved into a folder per product are listed by folder, newest date shown first. */
    @Test
    public void downloadHistoryListsFoldersByDate() throws Exception {
        StandInServer.start();
        DownloadUtil download = new DownloadUtil(RuntimeEnvironment.getApplication());
        List<Product> warnings = Services.getDocumentService().productList("省级指导产品", "24h地质灾害气象风险预警文字产品")
                .execute().body().getData().getContent();
        File folder = new File(MyCollectionUtil.filePath, "地质灾害");
        for (Product p : warnings) {
            // This overload takes a folder name. The file name is "地质灾害" plus the first ten
            // characters of each product's name time.
            download.downloadFile(p.getUrl(), "地质灾害", "地质灾害" + p.getNametime().substring(0, 10) + ".pdf", new DownloadListener() {
                public void onStart() { }
                public void onProgress(int progress) { }
                public void onFinish(String path) { }
                public void onFailure() { }
            });
        }
        // folder.list() returns null until the folder exists, so the null check comes first; two
        // files means both products were saved.
        waitFor(() -> folder.list() != null && folder.list().length == 2);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added straight to a bare activity; commitNow() builds its view before
        // the idle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadHistoryDataFragment()).commitNow();
        idle();
        assertEquals("地质灾害", ((TextView) host.findViewById(R.id.sp_product)).getText().toString());
        // The newer ten-character stamp is the one shown first.
        assertEquals("2025050308", ((TextView) host.findViewById(R.id.sp_file)).getText().toString());
        Fragment history = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The child fragment in fl_container receives the file as its "path" argument.
        assertEquals(new File(folder, "地质灾害2025050308.pdf").getPath(),
                history.getChildFragmentManager().findFragmentById(R.id.fl_container).getArguments().getString("path"));
        ProductLibraryTest.pick(host.findViewById(R.id.sp_file), 1);
        // Choosing entry 1 switches the child fragment to the older file.
        assertEquals(new File(folder, "地质灾害2025050208.pdf").getPath(),
                history.getChildFragmentManager().findFragmentById(R.id.fl_container).getArguments().getString("path"));
    }

    /** 历史离线下载: in a folder whose file names differ before the date, each date opens its own file in its own viewer. */
    @Test
    public void downloadHistoryOpensEachDatesFileInItsViewer() throws Exception {
        StandInServer.start();
        File folder = new File(MyCollectionUtil.filePath, "天气公报");
        // The two names differ before the underscore; the PNG carries the later stamp.
        File pdf = new File(folder, "b_2025050208.pdf");
        File png = new File(folder, "a_2025050308.png");
        folder.mkdirs();
        // The source paths are relative to the working directory the tests run from.
        Files.copy(Paths.get("stubs/server/data/files/products/tqgb-2025042816.pdf"), pdf.toPath());
        Files.copy(Paths.get("stubs/server/data/files/products/tqgb-2025042616.png"), png.toPath());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadHistoryDataFragment()).commitNow();
            idle();
            // Clicking sp_product opens a popup window that lists the folders.
            host.findViewById(R.id.sp_product).performClick();
            idle();
            ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_download_history);
            // The folder is looked up by name, so its position in the list does not matter.
            int position = ((ArrayAdapter<String>) folders.getAdapter()).getPosition("天气公报");
            folders.performItemClick(null, position, position);
            idle();

            Fragment history = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // The newer stamp is shown first even though its file name sorts first alphabetically.
            assertEquals("2025050308", ((TextView) host.findViewById(R.id.sp_file)).getText().toString());
            Fragment shown = history.getChildFragmentManager().findFragmentById(R.id.fl_container);
            assertTrue(shown instanceof PngFragment);
            assertEquals(png.getPath(), shown.getArguments().getString("path"));
            ProductLibraryTest.pick(host.findViewById(R.id.sp_file), 1);
            shown = history.getChildFragmentManager().findFragmentById(R.id.fl_container);
            assertTrue(shown instanceof PdfFragment);
            assertEquals(pdf.getPath(), shown.getArguments().getString("path"));
        } finally {
            pdf.delete();
            png.delete();
            // File.delete() removes a directory only when it is empty, which is why both files are
            // deleted first.
            folder.delete();
        }
    }

    /** A product file the server does not have (404) is reported as failed, and nothing is saved under its name. */
    @Test
    public void downloadOfAMissingFileIsReportedAsFailed() throws Exception {
        String url = StandInServer.start().baseUrl() + "/products/none-2025050308.pdf";
        // A one-element array, because the anonymous listener can only change state it reaches
        // through an effectively final variable.
        boolean[] failed = new boolean[1];
        // This overload takes only a file name, so the expected path is directly under
        // MyCollectionUtil.filePath.
        new DownloadUtil(RuntimeEnvironment.getApplication()).downloadFile(url, "无此产品.pdf", new DownloadListener() {
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onFinish(String path) { }
            public void onFailure() { failed[0] = true; }
        });
        // The test proceeds only once onFailure has run.
        waitFor(() -> failed[0]);
        // No file is left under the name the failed download was given.
        assertFalse(new File(MyCollectionUtil.filePath, "无此产品.pdf").exists());
    }

    /** A picture saved under a taken name with 不覆盖继续下载 leaves the earlier (1) copy as it was. */
    @Test
    public void keepingTheOldPictureKeepsItsEarlierCopyToo() throws Exception {
        File picture = new File(MyCollectionUtil.filePath, "雷达.png");
        File copy = new File(MyCollectionUtil.filePath, "雷达(1).png");
        File next = new File(MyCollectionUtil.filePath, "雷达(2).png");
        picture.getParentFile().mkdirs();
        // One-byte markers: the copy's length shows whether it was overwritten, and the new file
        // must be longer than one byte.
        Files.write(picture.toPath(), new byte[] {1});
        Files.write(copy.toPath(), new byte[] {2});
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The name is already taken, so saving shows the confirmation dialog and does not
            // write straight away.
            MyCollectionUtil.saveBitmap2Sd(host, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "雷达");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // The (1) copy keeps its one byte, so choosing to keep the old file skipped the taken
            // (1) name.
            assertEquals(1, copy.length());
            // The new picture goes to the first free name, (2).
            assertTrue(next.length() > 1);
        } finally {
            picture.delete();
            copy.delete();
            next.delete();
        }
    }

    /** A product saved again under a taken name without extension: 不覆盖继续下载 saves it as name(1), then name(2); 覆盖原文件 replaces it. */
    @Test
    public void savingUnderATakenNameWithoutExtensionKeepsOrReplacesTheOldFile() throws Exception {
        String url = StandInServer.start().baseUrl() + "/products/tqgb-2025042816.pdf";
        File old = new File(MyCollectionUtil.filePath, "天气公报");
        // Names without an extension: the copies are named "(1)" and "(2)" with nothing after
        // them.
        File[] copies = {new File(MyCollectionUtil.filePath, "天气公报(1)"), new File(MyCollectionUtil.filePath, "天气公报(2)")};
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[] {1});
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            for (File copy : copies) {
                // Each pass finds the name taken and shows the dialog again; the negative button
                // saves under the next free copy name.
                MyCollectionUtil.download(host, url, "天气公报");
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                // A copy longer than one byte means the real PDF arrived; the (1) copy from the
                // first pass then makes the second pass choose (2).
                waitFor(() -> copy.length() > 1);
            }
            // The one-byte original is untouched by both passes.
            assertEquals(1, old.length());
            MyCollectionUtil.download(host, url, "天气公报");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button overwrites the original, so its length grows past one byte.
            waitFor(() -> old.length() > 1);
        } finally {
            old.delete();
            copies[0].delete();
            copies[1].delete();
        }
    }

    private static void layout(RecyclerView list) {
        // measure(0, 0) is an UNSPECIFIED spec. The fixed layout that follows gives the list a
        // size, so its children are created and bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps 下载 once the offline list is in, and returns that list. */
    private static RecyclerView startDownload(OfflineWeatherServiceActivity activity) throws InterruptedException {
        // The same steps as offlinePackDownloadsTheMenuProducts: wait for the adapter, lay out,
        // click, and lay out again.
        RecyclerView menu = activity.findViewById(R.id.rv_view);
        waitFor(() -> menu.getAdapter() != null);
        layout(menu);
        activity.findViewById(R.id.tv_start_download).performClick();
        layout(menu);
        return menu;
    }

    private static String progress(RecyclerView list, int row) {
        // Reads the row's visible text, so the list must have been laid out for the row to exist.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_download_progress)).getText().toString();
    }

    private static RecyclerView collection(OfflineWeatherServiceActivity activity) {
        // tv_on_live opens the 我的收藏 tab; idle() lets its fragment commit before message_rv is
        // looked up.
        activity.findViewById(R.id.tv_on_live).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.message_rv);
        layout(list);
        return list;
    }

    private static String pdfPath(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container).getArguments().getString("path");
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms, running everything due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 100 ms sleep and an idle, about ten seconds in all; it stops
        // early once the condition holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // If the condition still fails after the last round, the test fails here instead of
        // hanging.
        assertTrue(done.getAsBoolean());
    }
}
