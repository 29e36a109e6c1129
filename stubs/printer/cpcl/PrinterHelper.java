// Plain stand-in for the Bluetooth label printer (a device): opens by address, answers ready, and appends what it prints to files/printer-out.txt.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PrinterHelper {
    private static Context context;
    private static String address;

    /** Opens the printer at a Bluetooth address; 0 when opened, -1 for a malformed address. */
    public static int PortOpenBT(Context ctx, String btAddress) {
        if (btAddress == null || !BluetoothAdapter.checkBluetoothAddress(btAddress)) return -1;
        context = ctx.getApplicationContext();
        address = btAddress;
        return 0;
    }

    public static boolean IsOpened() {
        return address != null;
    }

    /** 0: ready. */
    public static int getstatus() throws IOException {
        if (!IsOpened()) throw new IOException("printer not open");
        return 0;
    }

    /** Sends the text (e.g. CPCL commands); here it is appended to the app's files/printer-out.txt. */
    public static int printText(String text) throws IOException {
        if (!IsOpened()) throw new IOException("printer not open");
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "printer-out.txt"), true)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return 0;
    }
}
