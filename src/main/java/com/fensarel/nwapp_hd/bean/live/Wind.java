package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * Pairs a wind direction with a speed as primitive floats; both read as 0.0f until set, so an
 * unset Wind cannot be told apart from one set to zero.
 */
public class Wind implements Serializable {
    private float direction;
    private float speed;

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
