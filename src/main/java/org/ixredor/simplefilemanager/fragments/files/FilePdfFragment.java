/*
 * Shows a PDF as a vertical list of page images on Android 5.0 and later; on older versions the
 * list stays empty. loadFile opens the file read-only, builds a PdfRenderer and then creates the
 * adapter on the UI thread. Pages are rendered on one background thread at the list's size, kept
 * in a memory-bounded cache and handed back to the UI thread. onDestroyView stops that thread
 * before closing the renderer and then the file.
 */
package org.ixredor.simplefilemanager.fragments.files;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

import org.ixredor.simplefilemanager.R;

public class FilePdfFragment extends BaseFileFragment {

    private RecyclerView recyclerView;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_pdf, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewPdf);
        return root;
    }

    /**
     * Guards renderer creation and closing, since PdfRenderer exists only from API 21.
     */
    private static boolean isLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void loadFile() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (isLOLLIPOP()) {
            try {
                descriptor = ParcelFileDescriptor.open(getFile(), ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                // Posting runs the adapter setup later on the UI thread from the view's queue, so
                // the adapter's UI handler binds to the main looper.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        PdfAdapter adapter = new PdfAdapter(renderer);
                        recyclerView.setAdapter(adapter);
                    }
                });
            } catch (IOException e) {
                // On failure no adapter is set and the list stays empty; the descriptor may
                // already be open with no renderer, and onDestroyView still closes it.
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when loading failed or on older versions; in that case no loader thread was
        // started.
        PdfAdapter adapter = (PdfAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Queued pages are dropped and the page being rendered is awaited, so the loader
            // thread is done with the renderer before it is closed, and is not left running.
            Looper loader = adapter.backgroundHandler.getLooper();
            loader.quit();
            try {
                loader.getThread().join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Closed only after the loader thread has ended, and before the descriptor it reads from.
        if (renderer != null && isLOLLIPOP())
            renderer.close();
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.ViewHolder> {
        private PdfRenderer pdfRenderer;
        private LruCache<Integer, Bitmap> bitmapLruCache;
        private Handler backgroundHandler;
        private Handler uiHandler;

        public PdfAdapter(PdfRenderer pdfRenderer) {
            this.pdfRenderer = pdfRenderer;

            // The cache budget is an eighth of the heap limit, in KB: a 256 MB limit gives 262144
            // KB and a 32768 KB cache.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;

            bitmapLruCache = new LruCache<Integer, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(Integer key, Bitmap bitmap) {
                    // Entries are weighed in KB to match the budget; a 1080x1920 ARGB_8888 page is
                    // 8294400 bytes, 8100 KB, so about four such pages fit.
                    return bitmap.getByteCount() / 1024;
                }
            };

            // A single thread renders pages in the order they are requested; its looper is what
            // onDestroyView quits.
            HandlerThread loaderThread = new HandlerThread("BitmapLoader");
            loaderThread.start();
            backgroundHandler = new Handler(loaderThread.getLooper());
            // Bound to the thread building the adapter, the UI thread, so callbacks posted here
            // may touch views.
            uiHandler = new Handler();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_page, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A cache hit shows the page at once; a miss queues rendering, and the image is set
            // when the callback runs.
            Bitmap bitmap = bitmapLruCache.get(position);
            if (bitmap == null) {
                // The holder may be rebound to another page before rendering finishes; then the
                // page is only cached and the holder keeps the page it shows now.
                backgroundHandler.post(new PageLoader(position, new LoaderCallback() {
                    @Override
                    void onBitmapRendered(Bitmap bitmap) {
                        if (bitmap != null) {
                            bitmapLruCache.put(position, bitmap);
                            if (holder.getLayoutPosition() == position)
                                holder.imageView.setImageBitmap(bitmap);
                        }

                    }
                }));
            } else {
                holder.imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public int getItemCount() {
            // One list item per PDF page.
            return pdfRenderer.getPageCount();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
            }
        }

        /**
         * Carries a bitmap from the loader thread to the UI thread: setBitmap is called before the
         * callback is posted, and run passes that bitmap on.
         */
        abstract class LoaderCallback implements Runnable {
            private Bitmap bitmap;

            public void setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                onBitmapRendered(bitmap);
            }

            abstract void onBitmapRendered(Bitmap bitmap);
        }

        class PageLoader implements Runnable {

            private int index;
            private LoaderCallback callback;

            public PageLoader(int index, LoaderCallback callback) {
                this.index = index;
                this.callback = callback;
            }

            @Override
            public void run() {
                PdfRenderer.Page page = pdfRenderer.openPage(index);
                // Each page is drawn into a bitmap the size of the list; with no clip or
                // transform, render scales the page to fill it.
                Bitmap bitmap = Bitmap.createBitmap(recyclerView.getWidth(), recyclerView.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Closed before the next page can be opened, since the renderer allows only one
                // open page at a time.
                page.close();
                callback.setBitmap(bitmap);
                uiHandler.post(callback);

            }
        }
    }
}
