/*
 * Produces the Drawable to show for a Cluster, given the count clusterNum.
 */
package com.cydenex.jichongchong.cluster;

import android.graphics.drawable.Drawable;

public interface ClusterRender {
    Drawable getDrawAble(int clusterNum, Cluster cluster);
}
