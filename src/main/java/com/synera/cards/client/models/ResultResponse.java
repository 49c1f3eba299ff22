/*
 * Error or result record; the Bundle field is transient, so serialization skips it.
 */
package com.synera.cards.client.models;

import android.os.Bundle;

public class ResultResponse{
    public int code;
    public transient Bundle data;
    public String msg;
    public String id;
}
