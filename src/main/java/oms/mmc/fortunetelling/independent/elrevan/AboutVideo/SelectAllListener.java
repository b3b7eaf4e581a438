/*
 * Handler for the select-all checkbox: it sets every entry of the shared selectionMap to the
 * checkbox's new state and then refreshes the list.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

final class SelectAllListener implements android.view.View.OnClickListener
{

    SelectAllListener(KaiyunVideoManagerActivity kaiyunvideomanageractivity)
    {
        activity = kaiyunvideomanageractivity;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        if(activity.allCheckbox.isChecked())
        {
            // Only entries that actually change adjust selectedCount, which keeps it equal to the
            // number of true entries. For example, 5 entries with 2 selected flip 3 entries,
            // taking the count from 2 to 5; unchecking later lowers it from 5 to 0.
            for(int j = 0; j < KaiyunVideoManagerActivity.selectionMap.size(); j++)
                if(!((Boolean)KaiyunVideoManagerActivity.selectionMap.get(j)).booleanValue())
                {
                    KaiyunVideoManagerActivity.selectionMap.put(j, Boolean.valueOf(true));
                    activity.selectedCount = 1 + activity.selectedCount;
                }

        } else
        {
            for(int i = 0; i < KaiyunVideoManagerActivity.selectionMap.size(); i++)
                if(((Boolean)KaiyunVideoManagerActivity.selectionMap.get(i)).booleanValue())
                {
                    KaiyunVideoManagerActivity.selectionMap.put(i, Boolean.valueOf(false));
                    activity.selectedCount = -1 + activity.selectedCount;
                }

        }
        activity.refreshUi(true);
    }

    final KaiyunVideoManagerActivity activity;
}
