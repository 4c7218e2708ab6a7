/*
 * Downloads a text document on an AsyncTask, reads it as JSON and reports the outcome to a
 * LoadListener on the main thread. load stores the category and array key on the loader, then
 * starts the task. The task copies them in onPreExecute and writes them back before deliverResult
 * runs. A category named "Index" is parsed as a category list, and any other category is parsed as
 * items under the given key. No network leads to onNoNetwork, a download exception leads to
 * onError, and an unreadable or empty list also leads to onError.
 */
package com.raltedor.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import data.FrameItem;

public class StickerLoader {

    /**
     * Keeps the listener, category and key of its own load, so a later load on the same loader
     * does not take its result.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Kept so the background thread can ask the connectivity service before opening the
         * address.
         */
        private Context context;
        private LoadListener listener;
        private String category;
        private String itemsKey;

        @Override
        protected void onProgressUpdate(Integer... progress) {
            handleProgress(progress);
        }

        public DownloadTask(Context context, LoadListener listener) {
            this.context = context;
            this.listener = listener;
        }

        private boolean isNetworkAvailable() {
            // A null active network or a network that is not connected both count as offline.
            NetworkInfo networkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return false;
            }
            return true;
        }

        @Override
        protected String doInBackground(String[] sUrl) {
            String result = downloadText(sUrl);
            return result;
        }

        /**
         * Reads only the first address. The body is collected as raw bytes and decoded with the
         * platform's default charset. It returns null after reporting a failure, and an empty
         * string when the size limit is passed.
         */
        protected String downloadText(String[] sUrl) {
            if (isNetworkAvailable()) {
                try {
                    int count;
                    URL url = new URL(sUrl[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    try (BufferedInputStream input = new BufferedInputStream(connection.getInputStream(), 8192)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        // the bytes are decoded once at the end, so no character is split
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while ((count = input.read(data)) != -1) {
                            // Gives up once 1 MB has been read
                            if (total >= 1048576) {
                                // This empty string is not null, so once parsing yields nothing
                                // deliverResult reports onError.
                                return "";
                            }
                            total += count;
                            bytes.write(data, 0, count);
                        }
                        input.close();
                        return bytes.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // listeners show messages and close screens, so they hear on the main thread
                    new Handler(Looper.getMainLooper()).post(listener::onError);
                    // Returning null makes deliverResult skip its own onError, so the listener
                    // hears about the failure once.
                    return null;
                }
            } else {
                // The offline check happens on the background thread, so the callback is posted to
                // the main looper like the error path.
                new Handler(Looper.getMainLooper()).post(listener::onNoNetwork);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        /**
         * Runs on the main thread. It restores this task's category and key onto the loader,
         * because a later load may have overwritten them and parseItems and deliverResult read the
         * loader's fields.
         */
        protected void handleResult(String result) {
            StickerLoader stickerLoader = StickerLoader.this;
            stickerLoader.category = category;
            stickerLoader.itemsKey = itemsKey;
            stickerLoader.deliverResult(context, listener, result);
            super.onPostExecute(result);
        }

        protected void handleProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs inside execute, after load has set the loader's fields, so this
            // copies the values for this particular load.
            category = StickerLoader.this.category;
            itemsKey = StickerLoader.this.itemsKey;
        }

    }

    public interface LoadListener {
        void onCategoriesLoaded(ArrayList<StickerCategory> categories);

        void onError();

        void onItemsLoaded(String category, ArrayList<FrameItem> items);

        void onNoNetwork();
    }

    /**
     * Refers only to the most recently started task.
     */
    DownloadTask task;
    private LoadListener listener;
    private String category;
    private String itemsKey;
    /**
     * Needs a top-level "base" and a "categories" array, otherwise it returns an empty list. Each
     * category gets the shared base, and any missing icon, name or url stays null. On a parse
     * failure it logs and returns whatever was collected before that point.
     */
    public static ArrayList parseCategories(String val) {
        ArrayList<StickerCategory> cellList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(val);

            if(jsonObject.has("base")){
                JSONArray contents = jsonObject.getJSONArray("categories");
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject cell_object = contents.getJSONObject(i);
                    StickerCategory obj=new StickerCategory();
                    if(cell_object.has("icon")){
                        obj.setIcon(cell_object.getString("icon"));
                    }
                    if(cell_object.has("name")){
                        obj.setName(cell_object.getString("name"));
                    }
                    if(cell_object.has("url")){
                        obj.setUrl(cell_object.getString("url"));
                    }
                    obj.setBase(jsonObject.getString("base"));
                    cellList.add(obj);
                }
            }

        } catch (Exception e) {
            Log.e("test", "Exception" + e);
        }
        return cellList;

    }
    /**
     * Reads the array named by itemsKey and prefixes each entry's url with the top-level base, so
     * base "B/" and url "f1.png" give "B/f1.png". Entries without a url are still added, but with
     * no address. Errors silently return the items collected so far.
     */
    private ArrayList parseItems(String val) {
        ArrayList<FrameItem> cellList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(val);

            if(jsonObject.has("base")){
                JSONArray contents = jsonObject.getJSONArray(itemsKey);

                for (int i = 0; i < contents.length(); i++) {
                    JSONObject cell_object = contents.getJSONObject(i);
                    FrameItem obj=new FrameItem();
                    if(cell_object.has("url")){
                        obj.setUrl(jsonObject.getString("base")+cell_object.getString("url"));
                    }
                    cellList.add(obj);
                }
            }
        } catch (Exception e) {
        }
        return cellList;
    }

    /**
     * The fields must be set before execute, because onPreExecute copies them into the task. Each
     * call makes a new task.
     */
    public void load(Context context, LoadListener listener, String category,String key, String url) {
        this.task = new DownloadTask(context,listener);
        this.category = category;
        this.itemsKey = key;
        task.execute(url);
    }

    // The "Index" category holds the category list, any other one holds items. A list that
    // can't be read is an error; a null result was already reported by the download.
    public void deliverResult(Context context, LoadListener listener, String result) {
        this.listener = listener;
        // The comparison ignores case, so "index" also selects the category parser.
        if (category.equalsIgnoreCase("Index")) {
            ArrayList<StickerCategory> themes = parseCategories(result);
            if (themes != null && themes.size() > 0) {
                this.listener.onCategoriesLoaded(themes);
            } else if (result != null) {
                this.listener.onError();
            }
        } else {
            ArrayList<FrameItem> items = parseItems(result);
            if (items != null && items.size() > 0) {
                this.listener.onItemsLoaded(category,items);
            } else if (result != null) {
                this.listener.onError();
            }
        }
    }
}
