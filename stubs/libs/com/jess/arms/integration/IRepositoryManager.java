// Stand-in for MVPArms (not served by any registry): where the Retrofit services come from.
package com.jess.arms.integration;

public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);
}
