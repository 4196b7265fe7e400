// Stand-in for the maker's app-search library's source of apps, which the Application implements.
package com.example.search;

import java.util.ArrayList;

public interface AllAppsProvider {
    ArrayList getAllApps();
}
