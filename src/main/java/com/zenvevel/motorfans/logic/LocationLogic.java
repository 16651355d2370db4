/*
 * Sends location calls through LocationApi: nearby users, nearby repair, saving a position, and
 * setting or viewing the location-sharing choice. Only the nearby-user query keeps state: a
 * delayed query is held in nearbyUserDisposable, so any later nearby-user call cancels it before
 * doing its own work.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.LocationApi;
import com.zenvevel.motorfans.api.request.LocationAuthRequest;
import com.zenvevel.motorfans.api.request.NearbyUserRequest;
import com.zenvevel.motorfans.api.request.SaveLocationRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LocationLogic extends MotorBaseLogic {

    LocationApi api = create(LocationApi.class);

    /**
     * Set only by the delayed path, from the Disposable returned by sendRequest; the immediate
     * path never stores one.
     */
    Disposable nearbyUserDisposable;

    public LocationLogic(Object subscriber) {
        super(subscriber);
    }

    public void nearbyUser(Double latitude, Double longitude, Integer radius) {
        nearbyUser(latitude, longitude, radius, false);
    }

    public void nearbyUser(Double latitude, Double longitude, Integer radius, boolean delay) {
        // Cancelling first keeps at most one delayed query pending. For example, a call with delay
        // at 0 s and another at 30 s drop the first, and only the second fires, at 90 s.
        if (nearbyUserDisposable != null && !nearbyUserDisposable.isDisposed()) {
            nearbyUserDisposable.dispose();
            nearbyUserDisposable = null;
        }
        if (delay) {
            // The request is built only when the 60-second timer fires, and its result arrives
            // under R.id.nearbyUserDelay rather than R.id.nearbyUser.
            nearbyUserDisposable = sendRequest(
                Observable.timer(60, TimeUnit.SECONDS)
                        .flatMap(aLong -> api.nearbyUser(new NearbyUserRequest(latitude, longitude, radius))),
                R.id.nearbyUserDelay);
        } else {
            sendRequest(api.nearbyUser(new NearbyUserRequest(latitude, longitude, radius)), R.id.nearbyUser);
        }
    }

    public void saveLocation(Double latitude, Double longitude) {
        sendRequest(api.saveLocation(new SaveLocationRequest(latitude, longitude)), R.id.saveLocation);
    }

    public void nearbyRepair(Double latitude, Double longitude, Integer radius) {
        sendRequest(api.nearbyRepair(new NearbyUserRequest(latitude, longitude, radius)), R.id.nearbyRepair);
    }

    public void auth(int shareLoc) {
        sendRequest(api.auth(new LocationAuthRequest(shareLoc)), R.id.auth);
    }

    public void viewauth() {
        sendRequest(api.viewauth(new BaseRequest()), R.id.viewauth);
    }

}
