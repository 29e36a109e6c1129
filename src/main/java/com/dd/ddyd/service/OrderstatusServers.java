/*
 * Keeps one WebSocket open for the signed-in user and turns each pushed text frame into a
 * notification for that order. onStartCommand opens the socket with the stored token. The listener
 * parses each frame as JSON and hands it to notifyStatus. onDestroy closes the socket, so the
 * connection lasts as long as the started service.
 */
package com.dd.ddyd.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.request.Urls;
import com.dd.ddyd.utils.StringTransformation;
import com.lzy.okgo.OkGo;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 订单状态推送：保持WebSocket连接，订单状态变化时发通知，点击打开订单详情
 */
public class OrderstatusServers extends Service {

    private WebSocket webSocket;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResponseUser responseUser = ConstantUser.getResponseUser(this);
        // The null check keeps repeated starts, such as the one after each WeChat login, from
        // opening a second socket. With no stored user nothing opens, and the next start tries
        // again.
        if (webSocket == null && responseUser != null) {
            Request request = new Request.Builder().url(Urls.WEB_SOCKET_URL + responseUser.getAccess_token()).build();
            webSocket = OkGo.getInstance().getOkHttpClient().newWebSocket(request, new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    notifyStatus(JSON.parseObject(text));
                }
            });
        }
        // START_STICKY asks the system to recreate the service after killing it; the new instance
        // has no socket yet and connects again here.
        return START_STICKY;
    }

    private void notifyStatus(JSONObject message) {
        // order_id is both the PendingIntent request code and the notification id, so a newer
        // status for the same order replaces its notification. fastjson's getIntValue gives 0 when
        // the key is missing.
        int orderId = message.getIntValue("order_id");
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8 for the notification to show; creating a channel id that
            // already exists adds no second channel.
            manager.createNotificationChannel(new NotificationChannel("order_status", "订单状态", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT refreshes the orderid extra of an existing PendingIntent for that
        // order. FLAG_IMMUTABLE meets the mutability flag that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, orderId,
                new Intent(this, OrderContTextActivity.class).putExtra("orderid", orderId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(orderId, new NotificationCompat.Builder(this, "order_status")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("订单" + message.getString("order_num"))
                .setContentText("您的订单" + StringTransformation.getStatus(message.getIntValue("status")))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void onDestroy() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
