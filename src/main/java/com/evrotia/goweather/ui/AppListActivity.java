/*
 * Lets the user pick another installed launcher app to open when the calendar or clock is tapped;
 * the int extra read in onCreate chooses which of the two. A background AsyncTask collects the
 * exported launcher activities of other packages into resolveInfos, wraps that same list in an
 * AppAdapter and shows it once loading ends. Tapping a row other than the current choice opens a
 * confirm dialog. Confirming stores "package#class" through GoSettingController and finishes with
 * RESULT_OK. resolveInfos is shared between the loader thread and onDestroy, and both guard it
 * with the activity's own lock.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.dialog.common.ConfirmDialog;
import com.evrotia.goweather.function.setting.module.GoSettingController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListActivity extends BaseActivity implements OnClickListener {

    private ListView appListView;
    private AppAdapter adapter;
    private List<ResolveInfo> resolveInfos;
    private TextView titleView;
    private View backButton;
    private View loadingView;
    private int mType;// 1 calendar ,2 clock
    /**
     * Identifier of the activity that is currently bound, in the "package#class" form also built
     * in bind and onClick.
     */
    private String selectedApp = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_activity);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        mType = getIntent().getIntExtra("calendar_clock_binding_app", 0);
        selectedApp = getIntent().getStringExtra("app_widget");
        // Replaced with an empty string so that the later checks work on a non-null value.
        if (selectedApp == null) {
            selectedApp = "";
        }
        // finish only schedules the close; the setup below still runs for type 0, and the title
        // keeps its layout default.
        if (mType == 0) {
            this.finish();
        }
        titleView = (TextView) findViewById(R.id.app_title);
        if (mType == 1) {
            titleView.setText(getString(R.string.setting_tap_calendar));
        } else if (mType == 2) {
            titleView.setText(getString(R.string.setting_tap_clock));
        }
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        loadingView = findViewById(R.id.load_status);
        loadingView.setVisibility(View.VISIBLE);
        appListView = (ListView) findViewById(R.id.app_list);

        resolveInfos = new ArrayList<ResolveInfo>();
        // The Handler is created on the UI thread here, so the AsyncTask is started on the UI
        // thread, as AsyncTask.execute requires. The start is delayed by 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadAppsTask().execute();
            }
        }, 100);
    }

    /**
     * Appends every launcher activity that is exported and belongs to another package to
     * resolveInfos. A RuntimeException from the package manager is printed, and the list is left
     * as it was.
     */
    private void queryLaunchActivities() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = null;
        try {
            list = this.getPackageManager().queryIntentActivities(intent,
                    PackageManager.GET_INTENT_FILTERS);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (list != null) {
            final Iterator<ResolveInfo> iter = list.iterator();
            while (iter.hasNext()) {
                final ResolveInfo ri = iter.next();
                // 这里要检查是否本应用
                if (getPackageName().equals(ri.activityInfo.packageName)) {
                    continue;
                }
                if (ri.activityInfo.exported) {
                    // Uses the same lock as onDestroy. If the activity was destroyed during the
                    // scan, the list is null and the scan stops.
                    synchronized (this) {
                        if (resolveInfos == null) {
                            return;
                        }
                        resolveInfos.add(ri);
                    }
                }
            }
        }
    }

    private class LoadAppsTask extends AsyncTask<String, Void, BaseAdapter> {

        public LoadAppsTask() {
        }

        @Override
        protected BaseAdapter doInBackground(String... args) {
            queryLaunchActivities();// 查询手机内所有执行了Activity的应用程序列表;
            // The adapter keeps a reference to resolveInfos itself, so adapter positions are also
            // valid indexes into resolveInfos, which showConfirmDialog and onClick rely on.
            adapter = new AppAdapter(resolveInfos);
            return adapter;
        }

        @Override
        protected void onPostExecute(BaseAdapter result) {
            showAdapter(result);
        }

        protected void showAdapter(BaseAdapter result) {
            // Leaves the views alone if the activity is already finishing when loading completes.
            if (!AppListActivity.this.isFinishing()) {
                loadingView.setVisibility(View.GONE);
                appListView.setAdapter(result);
            }
        }
    }

    /**
     * position indexes resolveInfos, and the app's label becomes the dialog title. On OK, mType
     * picks the calendar or clock setter; any other type does nothing.
     */
    private void showConfirmDialog(final int position) {
        String message = "";
        if (mType == 1) {
            message = getString(R.string.set_calendar_for_start_app);
        } else if (mType == 2) {
            message = getString(R.string.set_clock_for_start_app);
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(message);
        String appName = resolveInfos.get(position).activityInfo.loadLabel(getPackageManager())
                .toString();
        confirmDialog.setTitle(appName);
        confirmDialog.setPositiveText(R.string.setting_ok);
        confirmDialog.setResultListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onResult(boolean isOk) {
                if (isOk) {
                    ResolveInfo info = resolveInfos.get(position);
                    switch (mType) {
                        case 1:
                            setCalendarApp(info);
                            break;
                        case 2:
                            setClockApp(info);
                            break;
                    }
                }
            }
        });
        confirmDialog.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            // Nulling the list under the same lock makes a scan still running in
            // queryLaunchActivities stop at its next addition. An empty list is left non-null.
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                resolveInfos.clear();
                resolveInfos = null;
            }
        }
    }

    /**
     * Item ids are simply positions. Each row keeps its ViewHolder in the view tag.
     */
    private class AppAdapter extends BaseAdapter {

        private LayoutInflater mInflater = (LayoutInflater) AppListActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private List<ResolveInfo> apps;

        public AppAdapter(List<ResolveInfo> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row inflates its own layout and stores its holder as the tag. A recycled row
            // gets its holder back from the tag and is rebound to the new position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = viewHolder.itemView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(position);
            return convertView;
        }

        class ViewHolder implements OnClickListener {

            View itemView;
            ImageView iconView;
            TextView nameView;
            CheckBox checkBox;
            private int mPosition;

            ViewHolder() {
                itemView = mInflater.inflate(R.layout.app_list_item, null);
                iconView = (ImageView) itemView.findViewById(R.id.app_icon);
                nameView = (TextView) itemView.findViewById(R.id.app_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.app_select);
                itemView.setOnClickListener(this);
            }

            /**
             * Stores the position so that the row's click handler knows which app it shows. The
             * checkbox is checked only when "package#class", for example
             * "com.example.app#com.example.app.Main", equals selectedApp.
             */
            void bind(int position) {
                mPosition = position;
                Drawable mutateDrawable = apps.get(position).activityInfo.loadIcon(
                        getPackageManager()).mutate();
                if (mutateDrawable != null)
                    iconView.setImageDrawable(mutateDrawable);
                String lable = apps.get(position).activityInfo.loadLabel(getPackageManager())
                        .toString();
                if (!lable.equals(""))
                    nameView.setText(lable);
                if (selectedApp != null
                        && selectedApp.equals(apps.get(position).activityInfo.packageName + "#"
                                + apps.get(position).activityInfo.name)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            @Override
            public void onClick(View view) {
                // Tapping the app that is already selected does nothing. Any other row, or any row
                // when nothing is selected yet, opens the confirm dialog.
                if (TextUtils.isEmpty(selectedApp)
                        || !(resolveInfos.get(mPosition).activityInfo.packageName + "#" + resolveInfos
                                .get(mPosition).activityInfo.name).equals(selectedApp)) {
                    showConfirmDialog(mPosition);
                }
            }
        }
    }

    /**
     * Saves the chosen activity as "package#class", commits the settings, then closes with
     * RESULT_OK.
     */
    private void setClockApp(ResolveInfo resolveInfo) {
        String pkgName = resolveInfo.activityInfo.packageName;
        String clsName = resolveInfo.activityInfo.name;
        GoSettingController.getInstance().setClockBindingApp(pkgName + "#" + clsName);
        GoSettingController.getInstance().commitChanges(true);
        finishWithResult();
    }

    private void setCalendarApp(ResolveInfo resolveInfo) {
        String pkgName = resolveInfo.activityInfo.packageName;
        String clsName = resolveInfo.activityInfo.name;
        GoSettingController.getInstance().setCalendarBindingApp(pkgName + "#" + clsName);
        GoSettingController.getInstance().commitChanges(true);
        finishWithResult();
    }

    /**
     * The result intent has no extras, so the caller learns only that a choice was made. The exit
     * animation is overridden after finish.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        AppListActivity.this.finish();
        overridePendingTransition(R.anim.not_change, R.anim.exit_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event finishes the activity; key repeats are ignored.
        // super.onKeyDown is not called here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.equals(backButton)) {
            finish();
        }
    }

}
