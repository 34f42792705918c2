// Stand-in for NewbieGuide (JitPack only): com.app.hubert.guide.model.HighLight, the shape of a highlight.
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        ROUND_RECTANGLE
    }
}
