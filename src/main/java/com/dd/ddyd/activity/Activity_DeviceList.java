/*
 * Lists the Bluetooth devices already paired with the phone and, when one is tapped, opens the
 * printer port to that device's address through PrinterHelper. The devices and their labels go
 * into two lists filled in the same loop, so a row's position also picks its device. A return of 0
 * from PortOpenBT ends the screen with RESULT_OK; any other value keeps the screen open and shows
 * a toast.
 */
package com.dd.ddyd.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;

import java.util.ArrayList;
import java.util.List;

import cpcl.PrinterHelper;

/**
 * 连接蓝牙打印机：列出已配对的蓝牙设备，点击后打开打印机端口并返回
 */
public class Activity_DeviceList extends BaseActivity {

    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.lv_devices)
    ListView lvDevices;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> devices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // getDefaultAdapter returns null on hardware without Bluetooth; both lists then stay empty
        // and only the empty hint is shown.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        tvEmpty.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        lvDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes devices directly because names was built in the same order, one
            // label per device.
            if (PrinterHelper.PortOpenBT(this, devices.get(position).getAddress()) == 0) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            Toast.makeText(this, "打印机连接失败", Toast.LENGTH_SHORT).show();
        });
    }

    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
