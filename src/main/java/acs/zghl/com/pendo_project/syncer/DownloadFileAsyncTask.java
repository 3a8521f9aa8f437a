/*
 * Copies an InputStream into a given file on a background thread, then reports the outcome through
 * an optional callback in onPostExecute. doInBackground returns false when no file was given, when
 * reading or writing throws IOException, or when closing the output fails; otherwise it returns
 * true. onPostExecute maps that result to success() or to failure() with a generic exception. The
 * input stream is only read here, never closed, so the caller keeps responsibility for it.
 */
package acs.zghl.com.pendo_project.syncer;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadFileAsyncTask extends AsyncTask<InputStream, Void, Boolean> {
    //region Variables
    String TAG = "DownloadFileAsyncTask";
    File outputImageFile = null;

    BaseUtil.Callback callback;
    //endregion

    //region Constructors
    public DownloadFileAsyncTask(File outputImageFile, BaseUtil.Callback callback) {
        this.outputImageFile = outputImageFile;
        this.callback = callback;
    }
    //endregion

    //region Overrides
    @Override
    protected Boolean doInBackground(InputStream... params) {
        if (outputImageFile == null) {
            Log.e(TAG, "No filePath");
            return false;
        }

        // Only the first stream passed to execute is used; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        InputStream inputStream = params[0];

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputImageFile);
            byte[] buffer = new byte[1024];
            int length = inputStream.read(buffer);

            Log.d(TAG, "Attempting to write to...");
            // read returns -1 only at end of stream, so each chunk of up to 1024 bytes is written
            // until then.
            while (length != -1) {
                outputStream.write(buffer, 0, length);
                length = inputStream.read(buffer);

                Log.v(TAG, "Writing to buffer to output stream.");
            }
            Log.d(TAG, "Flushing output stream.");
            outputStream.flush();
            Log.d(TAG, "Output flushed.");
        }
        catch (IOException e) {
            Log.e(TAG, "IO Exception: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    Log.d(TAG, "Output stream closed sucessfully.");
                }
                else {
                    Log.d(TAG, "Output stream is null");
                }
            }
            catch (IOException e) {
                Log.e(TAG, "Couldn't close output stream: " + e.getMessage());
                e.printStackTrace();
                // A return inside finally replaces the pending result, so a failed close turns a
                // finished copy into false.
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        Log.d(TAG, "Download success: " + result);

        // With no callback the result is only logged.
        if (callback != null) {
            if (result)
                callback.success();
            else
                callback.failure(new Exception("Download file failed"));
        }
    }
    //endregion
}
