package unnamed

/** Marks an Activity whose page is a view delegate it creates itself (createViewDelegate). */
interface ViewDelegateProvider
