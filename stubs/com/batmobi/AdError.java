// Stand-in for the BatMobi ad SDK's ad error (a type only).
package com.batmobi;

public class AdError {
}
