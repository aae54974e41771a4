/*
 * Stand-in for the interstitial ad SDK (com.qq.e), which no registry serves.
 * The stand-in sends no request, so the parameters keep nothing.
 */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    public void setDevExtra(Map<String, String> devExtra) {
    }
}
