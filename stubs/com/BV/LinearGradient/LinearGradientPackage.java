// Stand-in for a third-party React Native package. It plugs into React Native's own view and
// module system, which this stand-in does not rebuild, so it brings no modules or views.
package com.BV.LinearGradient;

public class LinearGradientPackage implements com.facebook.react.ReactPackage {
}
