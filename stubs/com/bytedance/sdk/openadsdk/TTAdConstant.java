// Stand-in for the ad SDK's constants: only the scene this project shows its ads in.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
