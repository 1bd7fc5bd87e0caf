/*
 * Holds one shared constant naming the provider's data.
 */
package user.center.provider;

public class ProviderConfig {

	/**
	 * provider的数据名称
	 */
	public static final String PROVIDER_DATA_NAME = "union_sp_provider_data";

}
