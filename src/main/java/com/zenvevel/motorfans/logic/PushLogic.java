/*
 * Wraps the three push calls of PushApi: binding a client id, unbinding it, and updating an open
 * flag by id. Each method builds its request object and passes it to sendRequest with an R.id tag
 * that marks which request a result belongs to.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.PushApi;
import com.zenvevel.motorfans.api.request.PushBindRequest;
import com.zenvevel.motorfans.api.request.UpdateOpenFlagRequest;

public class PushLogic extends MotorBaseLogic {
    PushApi api = create(PushApi.class);

    public PushLogic(Object observer) {
        super(observer);
    }

    public void bind(String cid) {
        sendRequest(
                api.bind(new PushBindRequest(cid)),
                R.id.bindPush
        );
    }

    public void unbind(String cid) {
        sendRequest(
                api.unbind(new PushBindRequest(cid)),
                R.id.unbindPush
        );
    }

    public void updateOpenFlag(String id) {
        sendRequest(
                api.updateOpenFlag(new UpdateOpenFlagRequest(id)),
                R.id.updateOpenFlag
        );
    }
}
