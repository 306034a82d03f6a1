/*
 * Shows a dialog listing the DLNA media renderers that DlnaController knows about, followed by one
 * local entry. Each show() starts a fresh search on a background thread, waits, then posts back to
 * the list view, which rebuilds its adapter from DlnaController.mediaRenderers. Item clicks go to
 * the single listener built in the constructor, which holds a reference to this dialog.
 */
package com.melnolin.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnolin.dlna.DlnaController;

import org.cybergarage.upnp.Device;

public class DeviceListDialog extends AlertDialog {
    private ListView deviceList;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;

    /**
     * Replaced with a new adapter on every refresh rather than updated in place, and null from the
     * start of a refresh until the new list is built.
     */
    private ArrayAdapter adapter;

    private void refreshDevices()
    {
        if (adapter != null)
        {
            try
            {
                // An ArrayAdapter built from a plain array, as in showDevices, throws
                // UnsupportedOperationException on clear(), so the catch lets the refresh go on.
                adapter.clear();
            }
            catch (Exception e)
            {

            }
            adapter = null;
        }

        // The search waits for answers, so it runs off the UI thread and the list is filled after.
        // Renderers answer within MX seconds; those heard in the first 3 are listed, later ones
        // on the next opening.
        new Thread() {
            public void run() {
                DlnaController.getInstance().controlPoint.search();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
                DlnaController.getInstance().searchDevices();
                // post() runs showDevices on the UI thread, where views and adapters must be
                // changed; deviceList is already set because the first super.show() runs onCreate
                // before this thread starts.
                deviceList.post(new Runnable() {
                    public void run() {
                        showDevices();
                    }
                });
            }
        }.start();
    }

    private void showDevices()
    {
        int size = DlnaController.mediaRenderers.size();
        // One extra slot for the local entry, so list position i matches mediaRenderers index i
        // and the last position is the local device; with 2 renderers the array has 3 names, and
        // "本机" is at index 2.
        String[] rendererNames = new String[size + 1];
        for (int i = 0; i < size; i++)
        {
            rendererNames[i] = ((Device)DlnaController.mediaRenderers.get(i)).getFriendlyName();
        }
        rendererNames[size] = "本机";

        adapter = new ArrayAdapter<String>(context, R.layout.device_list_item, rendererNames);

        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(itemClickListener);
    }

    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_dialog);

        deviceList = (ListView) findViewById(R.id.deviceListView);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public void show()
    {
        // super.show() comes first so onCreate has set deviceList before refreshDevices uses it.
        super.show();
        refreshDevices();
    }

    public DeviceListDialog(Context context) {
        super(context);
        this.context = context;
        // The listener is given this dialog before it is stored, so every later showDevices call
        // attaches the same instance.
        DeviceSelectDialog$1 listener = new DeviceSelectDialog$1();
        listener.dialog = this;
        itemClickListener = listener;
    }
}
