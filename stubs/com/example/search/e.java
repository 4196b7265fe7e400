// Stand-in for the maker's app-search library's source of apps (obfuscated name e), which the
// Application implements.
package com.example.search;

import java.util.ArrayList;

public interface e {
    ArrayList getAllApps();
}
