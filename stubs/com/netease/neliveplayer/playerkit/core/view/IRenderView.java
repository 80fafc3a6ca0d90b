// Stand-in for the NetEase player kit (neliveplayer playerkit, not served by any registry), written from
// the app's callers: the surface a VodPlayer renders into.
package com.netease.neliveplayer.playerkit.core.view;

public interface IRenderView {
}
