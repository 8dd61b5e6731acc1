/*
 * Lists the activities that answer a main intent in the launcher category, sorted by label, and
 * lets the user pick one. onCreate queries the package manager and gives the sorted list to the
 * inner AppAdapter, which draws each row with the app's label and icon. Tapping a row saves the
 * chosen package and its application label under the "prefs" shared preferences. It then returns
 * the label to the caller with RESULT_FIRST_USER and closes.
 */
package com.quamelin.velocity

import android.app.Activity
import android.app.ListActivity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import java.util.Collections

class AppSelector: ListActivity() {
    /**
     * Set in onCreate; onListItemClick reads it, so it relies on onCreate having run first.
     */
    internal lateinit var appAdapter: AppAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chooser_layout)

        val pm = packageManager
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        val launchables = pm.queryIntentActivities(mainIntent, 0)
        // Sorts the list in place by label, so row positions follow that order.
        Collections.sort(launchables,
                ResolveInfo.DisplayNameComparator(pm))

        appAdapter = AppAdapter(pm, launchables)

        listAdapter = appAdapter
    }

    override fun onListItemClick(list: ListView, view: View?, position: Int, id: Long) {
        // The position indexes the same sorted list the adapter was built from.
        val launchable = appAdapter.getItem(position)!!
        val activity = launchable.activityInfo
        val name = ComponentName(activity.applicationInfo.packageName, activity.name)
        val pkg = name.packageName
        var appName: String?
        val pref = getSharedPreferences("prefs", 0)
        val editor = pref.edit()
        editor.putString("launcher_package", pkg)
        editor.apply()
        val pm = applicationContext.packageManager
        var ai: ApplicationInfo? = null

        // If the package is not found, ai stays null, so appName is null and null is both saved
        // and returned.
        try {
            ai = pm.getApplicationInfo(pkg, 0)
        } catch (e: PackageManager.NameNotFoundException) {

        }

        appName = (if (ai != null) pm.getApplicationLabel(ai) else null)?.toString()
        val editor2 = getSharedPreferences("prefs", 0).edit()
        editor2.putString("app_name", appName)
        editor2.apply()

        val intent = Intent()
        intent.putExtra("app_name", appName)

        Log.i("Velocity", "User selected " + appName + ".")
        // The caller has to check for RESULT_FIRST_USER, not RESULT_OK.
        setResult(Activity.RESULT_FIRST_USER, intent)
        finish()
    }

    internal inner class AppAdapter(pm: PackageManager, apps: List<ResolveInfo>) : ArrayAdapter<ResolveInfo>(this@AppSelector, R.layout.row, apps) {
        @JvmField
        var packageManager: PackageManager? = null

        init {
            packageManager = pm
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null)
                // Inflates a row only when there is no recycled view to reuse; attachToRoot is
                // false because the list attaches it.
                convertView = layoutInflater.inflate(R.layout.row, parent, false)

            val label = convertView.findViewById<TextView>(R.id.label)
            label.text = getItem(position)!!.loadLabel(packageManager)

            val icon = convertView.findViewById<ImageView>(R.id.icon)
            icon.setImageDrawable(getItem(position)!!.loadIcon(packageManager))

            return convertView
        }
    }
}
