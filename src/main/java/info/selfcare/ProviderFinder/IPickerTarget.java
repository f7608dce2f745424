/*
 * Receives values picked on picker screens; PlanSelectFragment sends an empty plan to clear the
 * choice.
 */
package info.selfcare.ProviderFinder;

public interface IPickerTarget
{
	void setPlan(String plan);
	void setLocation(String location);
	void setSpecialty(String spec);
	void setRegion(String region);
}
