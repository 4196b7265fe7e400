// Stand-in for the CloudTech ("Yeah") ad SDK's native ad (a type only).
package com.cloudtech.ads.core;

public class CTNative {
}
