/*
 * Shows devices that are going through setup, each row with its id, status, type and an indicator
 * image. Rows are not wired to the adapter's shared click listener. Instead, each bind sets a
 * listener that publishes the row's dsn into a PublishSubject, but only when the item needs an OTA
 * update. getClickObservable exposes that stream, delivered on the Android main thread.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.model.DeviceSetupItem;
import com.amazonaws.oneclick.utils.Utils;
import com.amazonaws.oneclick.viewHolder.DeviceSetupItemViewHolder;

/**
 * Adapter to show devices' info which is in setup process.
 */
public class DeviceSetupAdapter
        extends RecyclerViewArrayAdapter<DeviceSetupItem, DeviceSetupItemViewHolder> {
    private Context context;
    private int resourceId;
    private PublishSubject<String> onClickDsnSubject;

    public DeviceSetupAdapter(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
        onClickDsnSubject = PublishSubject.create();
    }

    public Observable<String> getClickObservable() {
        // A PublishSubject replays nothing, so a subscriber sees only clicks made after it
        // subscribes.
        return onClickDsnSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onBindViewHolder(DeviceSetupItemViewHolder deviceSetupItemViewHolder, int position) {
        final DeviceSetupItem item = getItem(position);
        deviceSetupItemViewHolder.getTxtDsn().setText(item.getDsn());
        deviceSetupItemViewHolder.getTxtStatus().setText(item.getStatus());
        deviceSetupItemViewHolder.getTxtType().setText(item.getType());
        deviceSetupItemViewHolder.getIvIndicator().setImageResource(item.getIndicator());
        // Only the blue indicator flicks. Any other indicator stops flicking, which matters
        // because a reused holder may still be flicking from an earlier item.
        if (item.getIndicator() == R.drawable.blue_indicator) {
            Utils.startFlick(deviceSetupItemViewHolder.getIvIndicator());
        } else {
            Utils.stopFlick(deviceSetupItemViewHolder.getIvIndicator());
        }
        deviceSetupItemViewHolder.itemView.setTag(position);
        // The listener is replaced on every bind so that it captures the item now shown in this
        // holder.
        deviceSetupItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isOtaNeeded()) {
                    onClickDsnSubject.onNext(item.getDsn());
                }
            }
        });
    }

    @Override
    public DeviceSetupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        return new DeviceSetupItemViewHolder(view);
    }
}
