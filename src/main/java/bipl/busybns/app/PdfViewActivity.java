/*
 * Displays Introduction.pdf from the shared Downloads directory as soon as the activity is
 * created, in a PDF view that scrolls vertically with swipe and double-tap zoom enabled, starting
 * at the first page.
 */
package bipl.busybns.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;

public class PdfViewActivity extends Activity {

    PDFView pdfview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview);

        pdfview = findViewById(R.id.pdfView);

        showPdfFromFile();

    }

    /**
     * The file is opened with no password; each page that fails to render shows a toast.
     */
    private void showPdfFromFile() {

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Introduction.pdf");
        pdfview.fromFile(file)
                .password(null)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {

                        Toast.makeText(PdfViewActivity.this, "No application available to view PDF ", Toast.LENGTH_LONG).show();

                    }
                }).load();
    }
}
