/*
 * Displays a PDF that is either downloaded over the network or read from a local file. The choice
 * depends on whether the source string contains an http or https scheme. initView takes the source
 * from the inherited product when there is one, otherwise from the inherited path, and passes it
 * to showPdfProduct. Remote bytes are fetched asynchronously through the document download
 * service, with the loading prompt shown until the call completes. They are then loaded into the
 * PDFView, whose page listener keeps the page counter text current. onDestroy releases the viewer
 * and closes any prompt still showing.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.util.Log;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class PdfFragment extends BaseProductFragment {
    private PDFView pdfView;
    private TextView tvTips;

    @Override
    protected void initView() {
        super.initView();
        pdfView = (PDFView) $(R.id.pdf_view);
        tvTips = (TextView) $(R.id.tv_leftslide_tip);
        // A set product wins over path; its URL still goes through the same scheme check, so it
        // may point to a local file.
        if (product != null) {
            showPdfProduct(product.getUrl());
        } else {
            showPdfProduct(path);
        }

    }

    /**
     * Nothing in onSuccess closes the prompt; closing it is left to onComplete, including after
     * the empty-data return and the IOException branch.
     */
    private void showPdf(String url) {
        promptDialog.showLoading();
        Log.e("test", url);
        Services.getDocumentService().download(url).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody data) {
                try {
                    // bytes() reads the whole body into memory and may throw IOException, which
                    // leads to the load-failed toast.
                    byte[] bytes = data.bytes();
                    if (bytes == null || bytes.length == 0) {
                        ToastUtil.showToast("无数据!");
                        return;
                    }
                    pdfView.fromBytes(bytes).spacing(2).onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // The page number arrives zero-based, so the first page of a 10-page
                            // file shows "1 of 10".
                            tvTips.setText((page + 1) + " of " + pageCount);
                        }
                    }).load();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("加载失败!");
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    public void showPdfProduct(String path) {
        // This is a substring test, not a prefix test, so the scheme may appear anywhere in the
        // string. Any other string is treated as a file path, which loads with no prompt and no
        // page listener, leaving tvTips unchanged.
        if (path.contains("http://") || path.contains("https://")) {
            //是地址
            showPdf(path);
        } else {
            File file = new File(path);
            Log.d(TAG, "showPdfProduct: " + file.getPath());
            pdfView.fromFile(file).spacing(2).load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the viewer's rendering resources when the fragment goes away.
        pdfView.recycle();
        // Guards against a prompt left open by a download that has not yet completed.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_pdf;
    }
}
