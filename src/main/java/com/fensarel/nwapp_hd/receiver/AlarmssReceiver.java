/*
 * Starts TokenService with an explicit intent on every broadcast it receives, ignoring the
 * incoming intent's contents.
 */
package com.fensarel.nwapp_hd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensarel.nwapp_hd.service.TokenService;

public class AlarmssReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //定时器执行，更新会话
        Intent updateTokenIntent = new Intent(context, TokenService.class);
        context.startService(updateTokenIntent);
    }
}
