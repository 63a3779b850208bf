// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution.program;

public interface ContributionConfiguration {
    void setChildrenAllowed(boolean childrenAllowed);

    void setDeprecated(boolean deprecated);

    void setUserInsertable(boolean userInsertable);
}
