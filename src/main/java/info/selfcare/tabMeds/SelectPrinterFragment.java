/*
 * Shows a list of network printers, lets the user add one by IP address, and sends one person's
 * medication details to the chosen printer over a raw TCP socket. On creation, a discovery task
 * fills the shared listOfNetworkInfo with rows saved in the NetInfo table, followed by printers
 * found through mDNS, then hands that list to the PrinterAdapter. Tapping the adapter's add row
 * opens a text dialog; the accepted address is saved and merged back into the same list. Tapping
 * any other row reads that row's address and calls printMyInfo, which builds the text from the
 * Person and Med records for perId and runs a new SendTextToPrinterNIO task that reports the
 * outcome in a dialog.
 */
package info.selfcare.tabMeds;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.NetInfo;
import info.selfcare.db.NetInfoDataSource;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.dialogs.GetTextDialog;
import info.selfcare.hshs.R;
import info.selfcare.tabMeds.adapter.PrinterAdapter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class SelectPrinterFragment extends BaseFragment {

    /**
     * mDNS service type passed to JmDNS.list, so only services advertised under this printer type
     * are discovered.
     */
    private static final String SERVICE_TYPE = "_printer._tcp.local.";
    /**
     * Kept after onCreateView so the add-printer callback can reuse its updateListWithDBEntries
     * merge without starting another scan.
     */
    UpdateCompleteServiceList discoverPrinterAsync;
    /**
     * Single list instance shared by both tasks, the callbacks and the adapter; it is refilled in
     * place with clear and add rather than replaced.
     */
    ArrayList<NetInfo> listOfNetworkInfo = new ArrayList<NetInfo>();
    private PrinterAdapter adapter;
    /**
     * Id of the person whose data is printed; it stays 0 when the fragment has no arguments.
     */
    private long perId;
    /**
     * A new task is created for every print, because an AsyncTask instance can be executed only
     * once.
     */
    SendTextToPrinterNIO sendMyInfoToPrinter = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleFromResourceId(R.string.select_printer);
        setBackVisible();
        // The view is inflated before the list and scan are set up, because the ListView is looked
        // up inside it.
        View v = inflater.inflate(R.layout.frag_select_printer, container, false);

        Bundle args = getArguments();
        if (args != null) {
            perId = args.getLong("perId");
        }

        // Populate list
        ListView listView = (ListView) v.findViewById(R.id.list);
        adapter = new PrinterAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                NetInfo selectedItem = (NetInfo) adapter.getItem(position);
                int selDeviceType = selectedItem.getDeviceType();
                Log.d(TAG, "selDeviceType : " + Integer.toString(selDeviceType));

                // The adapter supplies a pseudo row carrying ADD_PRINTER_ID; every other row is
                // treated as a printer to print to.
                if (selectedItem.getId() == PrinterAdapter.ADD_PRINTER_ID) {
                    Log.d(TAG, "Add Printer pressed");
                    getIPAddrFromUser();
                }
                else {
                    Log.d(TAG, "Network printer selected");
                    handlePrintRequest(position);
                }
            }
        });

        // update complete service list
        discoverPrinterAsync = new UpdateCompleteServiceList();
        // Discovery runs off the UI thread because JmDNS.list blocks while it waits for replies.
        discoverPrinterAsync.execute();

        return v;
    }

    public String convertIntegerToIp(long ip) {
        Log.d(TAG, "Entered convertIntegerToIp");

        StringBuffer buffer = new StringBuffer();
        buffer.append((ip >>  0) & 0xff).append(".");
        buffer.append((ip >>  8) & 0xff).append(".");
        buffer.append((ip >> 16) & 0xff).append(".");
        buffer.append((ip >> 24) & 0xff);

        Log.d(TAG, buffer.toString());
        Log.d(TAG, "Exiting convertIntegerToIp");

        return buffer.toString();
    }

    /**
     * The dialog only collects text; the result arrives later through onAcceptText on the UI
     * thread, so nothing after show() can rely on the entered value.
     */
    protected void getIPAddrFromUser() {
        GetTextDialog textDialog = new GetTextDialog();
        Bundle args = new Bundle();
        args.putInt("title", R.string.add_printer_enter_ip_address);
        args.putInt("accept", R.string.add);
        textDialog.setArguments(args);

        textDialog.setOnDialogAcceptText(new GetTextDialog.OnDialogAcceptText() {
            @Override
            public void onAcceptText(String text) {
                Log.d(TAG, "Entered IP Addr :" + text);
                if (text != null) {
                    // The row is saved first so that the merge below picks it up from the
                    // database. Discovered rows with negative ids are kept, so the list does not
                    // have to be scanned again.
                    addPrinterIPToDB(text);
                    // Called directly on the UI thread here, whereas the scan calls it from the
                    // background thread; either way it refills listOfNetworkInfo in place.
                    discoverPrinterAsync.updateListWithDBEntries();
                    adapter.setRows(listOfNetworkInfo);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        textDialog.show(getFragmentManager(), "GetEmailAddress");

        Log.d(TAG, "Exiting getIPAddrFromUser");
    }

    /**
     * Writes in two steps: createRow inserts the address, then the device type is set and saved
     * with updateRow. Any failure is printed and swallowed, so the caller goes on to refresh the
     * list as if the row were stored.
     */
    protected void addPrinterIPToDB(String ipAdd) {
        try {
            Log.d(TAG, "ipAdd : " + ipAdd);

            NetInfoDataSource dataSource = new NetInfoDataSource(host);
            NetInfo info = dataSource.createRow(ipAdd);
            info.setDeviceType(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal());
            dataSource.updateRow(info);

            Log.d(TAG, "Row id of inserted data : " + Long.toString(info.getId()));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the tapped row to an address and hands it to printMyInfo. Every failure is logged
     * and swallowed, so the user gets no dialog unless the print task actually starts.
     */
    private void handlePrintRequest(int position) {
        Log.d(TAG, "Entered handlePrintRequest");

        try {
           NetInfo selectedNetInfoItem = null;
           int selDeviceType = 0;
           String selIpAddr = null;
           int selIpPort = 0;

           // Guards against a position outside the rows shown.
           if ((listOfNetworkInfo != null) && (position >= 0) && (position < adapter.getCount())) {
                // Extract PrintInfo from the row tapped
                selectedNetInfoItem = (NetInfo) adapter.getItem(position);
                // The row is read back from the adapter, not from listOfNetworkInfo, so the
                // position matches what the user saw.
                selDeviceType = selectedNetInfoItem.getDeviceType();
                // Surrounding whitespace is trimmed, because addresses typed into the add dialog
                // are stored exactly as entered.
                selIpAddr = selectedNetInfoItem.getIpAddr().trim();
                // Every printer is contacted on TCP port 9100, whatever the row holds.
                selIpPort = 9100;

                Log.d(TAG, "selDeviceType : " + Integer.toString(selDeviceType));
                Log.d(TAG, "ipAddr : " + selIpAddr);
                Log.d(TAG, "dstPort : " + Integer.toString(selIpPort));
            }
            else {
                Log.e(TAG, "Error !!! Invalid list item selected");
                Log.e(TAG, "Selected item position : " + Integer.toString(position));
                Log.e(TAG, "list size : " + Integer.toString(listOfNetworkInfo.size()));
            }

            // selIpAddr stays null only when the position check failed, so no print task starts
            // for a bad position.
            if (selIpAddr != null) {
                printMyInfo(selIpAddr, selIpPort);
            }
            else {
                Log.e(TAG, "dstname/ip_addr is null");
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error !!! Failed to print");
            e.printStackTrace();
        }

        Log.d(TAG, "Exiting handlePrintRequest");
    }

    /**
     * Call the printer interface to print the text
     */
    public void printMyInfo(String ipAddr, int port) {
        // Filled in place by the generator and then passed whole to the send task.
        StringBuilder printTextBuf = new StringBuilder();
        Log.d(TAG, "Entered printMyInfo");

        // 1. Extract the data from the DB and format the TEXT to print
        PersonDataSource personDB = new PersonDataSource(host);
        // Both lookups run on the calling thread, which is the UI thread when printing is started
        // by a tap.
        Person person = personDB.getPerson(perId);

        MedDataSource medDB = new MedDataSource(host);
        List<Med> medList = medDB.getAllMeds(perId);

        MyInfoPCLFormatGenerator myPrintableInfoGenerator = new MyInfoPCLFormatGenerator(person, medList);
        myPrintableInfoGenerator.generatePrintableText(printTextBuf);

        // 2. request the Print Interface and send it to print
        sendMyInfoToPrinter = new SendTextToPrinterNIO(ipAddr, port);
        // execute returns at once; the connection and the outcome dialog are handled by the task's
        // own callbacks.
        sendMyInfoToPrinter.execute(printTextBuf);

        Log.d(TAG, "Exiting printMyInfo");
    }

    /**
     * Background scan that rebuilds listOfNetworkInfo and publishes it to the adapter when done.
     * It holds a Wi-Fi multicast lock from onPreExecute until either onPostExecute or onCancelled,
     * and both of those release it.
     */
    private class UpdateCompleteServiceList extends AsyncTask<String, String, ArrayList<String>> {

        /**
         * Created when the task is constructed in onCreateView, so host must already be available
         * at that point.
         */
        private final ProgressDialog dialog = new ProgressDialog(host);
        /**
         * The application context is used to obtain the WifiManager rather than the activity.
         */
        WifiManager wifi = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock multicastLock = null;

        // can use UI thread here
        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Entered onPreExecute");

            this.dialog.setMessage("Scanning, Please wait...");
            this.dialog.show();

            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.d(TAG, "Entered onCancel");
                    // cancel(true) may interrupt the background thread; AsyncTask then calls
                    // onCancelled instead of onPostExecute.
                    cancel(true);
                    Log.d(TAG, "Exiting onCancel");
                }
            });

            // Multicast packets are needed for mDNS discovery
            multicastLock = wifi.createMulticastLock("mylockthereturn");
            // With reference counting, each acquire needs one release; the isHeld checks in the
            // two finishing callbacks keep the lock from being released twice.
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();

            Log.d(TAG, "Exiting onPreExecute");
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "Entered onCancelled");

            // A cancelled scan ends here instead of in onPostExecute, so the lock must be released
            // here too; the adapter is not given new rows in this path.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if ((multicastLock != null) && (multicastLock.isHeld())) {
                multicastLock.release();
            }

            Log.d(TAG, "Exiting onCancelled");
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            Log.d(TAG, "Entered doInBackground");

            getCompleteListOfServices();

            Log.d(TAG, "Exiting doInBackground");
            // The null result is unused; the scan's real output is the shared listOfNetworkInfo.
            return null;
        }

        @Override
        protected void onPostExecute(final ArrayList<String> listOfDevices) {
            Log.d(TAG, "Entered onPostExecute");

            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if ((multicastLock != null) && (multicastLock.isHeld())) {
                multicastLock.release();
            }

            // Publishes the rebuilt list after discovery, once the dialog is gone and the lock is
            // released.
            adapter.setRows(listOfNetworkInfo);
            adapter.notifyDataSetChanged();

            Log.d(TAG, "Exiting onPostExecute");
        }

        /**
         * Rebuilds the printer list from the database entries and the printers found via mDNS/zeroconf
         */
        void getCompleteListOfServices() {
            Log.d(TAG, "Entered getCompleteListOfServices");
            // 1. Clean current list For Service/Printers
            listOfNetworkInfo.clear();

            // Update with DB Entries for the 1st time
            updateListWithDBEntries();
            // 2. Get the New list of printers on the network
            discoverServices(SERVICE_TYPE);

            Log.d(TAG, "Size of listOfNetworkInfo :" + listOfNetworkInfo.size());
            Log.d(TAG, "Exiting getCompleteListOfServices");
        }

        /**
         * Looks up the services of the given type via mDNS/zeroconf and inserts them before the last list entry
         */
        protected void discoverServices(String type){
            Log.d(TAG, "entered discoverServices()");

            JmDNS jmdns = null;
            try {
                jmdns = JmDNS.create();
                // Blocks until JmDNS finishes collecting responses; each ServiceInfo becomes a
                // NetInfo using its service name as the ssid and its host address as the IP.
                ServiceInfo[] infos = jmdns.list(type);
                // When the scan was cancelled during the lookup, its results are dropped and the
                // list keeps only the saved rows.
                if (!isCancelled()) {
                    for (int index = 0; index < infos.length; index++) {
                        Log.d(TAG, "the found Host/IP address without any change is : " + infos[index].getHostAddress().toString());
                        Log.d(TAG, "the found name is : " + infos[index].getName());

                        NetInfo netInfo = new NetInfo();
                        netInfo.setSsid(infos[index].getName());
                        netInfo.setIpAddr(infos[index].getHostAddress().toString());
                        // The id is never set here, so these rows are told apart from saved ones
                        // only by the id NetInfo gives by default; the merge keeps rows whose id
                        // is negative.
                        netInfo.setDeviceType(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal());
                        if (listOfNetworkInfo != null) {
                            // After the saved printers; the adapter adds its "add printer" row last.
                            listOfNetworkInfo.add(netInfo);
                        }
                    }
                } else {
                    Log.e(TAG, "the Scan cancelled");
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }  finally {
                try {
                    // The JmDNS instance is closed on every path, including after an exception, so
                    // its sockets and threads do not outlive one scan.
                    if (jmdns != null)
                        jmdns.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "exiting discoverServices()");
        }
        /**
         * If IP address not present in the Network make sure it is added to list
         * Get Common List from Database
         */
        void updateListWithDBEntries() {
            // Merges fresh database rows with unsaved discovered rows. For example, a current list
            // [A id 3, B id -1] with the table now holding [A, C] becomes [A, C, B]: saved rows
            // first in table order, then discovered rows whose type is printer or access point.
            Log.d(TAG, "Entered updateDBEntries");

            NetInfoDataSource dataSource = new NetInfoDataSource(host);
            List<NetInfo> listOfNetInfoInDB = dataSource.getNetInfoList();
            Log.d(TAG, "the size of list after retriving data from DB is : " + listOfNetInfoInDB.size());

            // Keep the discovered printers/access points that are not stored in the DB
            for (NetInfo info : listOfNetworkInfo) {
                if (((info.getDeviceType() == NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal()) ||
                    (info.getDeviceType() == NetInfo.DEVICE_TYPE.DEVICE_TYPE_ACCESS_POINT.ordinal()))
                        && (info.getId() < 0)) {
                    Log.d(TAG, "the value adding from old A.L to temp A.L is : " + info.getSsid());
                    Log.d(TAG, "the is INFO_ID is : " + info.getId());
                    listOfNetInfoInDB.add(info);
                } else {
                    Log.d(TAG, "the is INFO_ID for db data is : " + info.getId());
                    Log.d(TAG, "Device type is DEVICE_TYPE_DUMMY OR Device info is in DB");
                }
            }

            // Refilled in place instead of reassigned, so the adapter and the callbacks keep
            // working on the same list object.
            listOfNetworkInfo.clear();
            Log.d(TAG, "the size of listofNetworkInfo after clearing is " + listOfNetworkInfo.size());
            for (NetInfo info : listOfNetInfoInDB) {
                listOfNetworkInfo.add(info);
            }

            // Update the GUI
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            Log.d(TAG, "Exiting updateDBEntries");
        }
    }

    /**
     * Sends the print text to dstName:dstPort over a non-blocking SocketChannel and reports
     * success, failure or cancellation in an AlertDialog. A result of true requires that a
     * connection was made and that every byte was written.
     */
    private class SendTextToPrinterNIO extends AsyncTask<StringBuilder, String, Boolean> {

        /**
         * Shadows the fragment's TAG, so this task's log lines use their own tag.
         */
        private final String TAG = "ConnectionManager";

        private final ProgressDialog dialog = new ProgressDialog(host);
        private final AlertDialog.Builder builder = new AlertDialog.Builder(host);
        private AlertDialog alert = null;
        String dstName = null;
        int dstPort = 0;

        public SendTextToPrinterNIO(String dstName, int dstPort) {
            this.dstName = dstName;
            this.dstPort = dstPort;
        }

        @Override
        protected Boolean doInBackground(StringBuilder... params) {
            Log.d(TAG, "Entered doInBackground");

            boolean printStatus = true;
            int numOfBytesWritten = 0;
            SocketChannel sChannel = null;

            try {
                Log.d(TAG, "dstName : " + dstName);
                Log.d(TAG, "dstPort : " + Integer.toString(dstPort));

                // Encoded with the platform default charset, so the byte count, not the character
                // count, is what must be written.
                byte[] prntTextByteArray = params[0].toString().getBytes();
                ByteBuffer byteBuffer = ByteBuffer.allocate(prntTextByteArray.length);
                byteBuffer.clear();
                // put leaves the position at the end of the data; the rewind below moves it back
                // to 0. Since capacity equals the array length, the limit already covers exactly
                // the text.
                byteBuffer.put(prntTextByteArray);

                Log.d(TAG, "Number of bytes in prntTextByteArray : " + Integer.toString(prntTextByteArray.length));
                Log.d(TAG, "Position in byteBufer : " + byteBuffer.position());
                Log.d(TAG, "Limit of byteBufer : " + byteBuffer.limit());
                Log.d(TAG, "Number of bytes remaining in byteBufer : " + byteBuffer.remaining());
                Log.d(TAG, "Rewinding byteBufer");
                byteBuffer.rewind();
                Log.d(TAG, "Position in byteBufer after rewind : " + byteBuffer.position());

                sChannel = SocketChannel.open();
                sChannel.configureBlocking(false);
                // In non-blocking mode connect may return before the handshake finishes;
                // finishConnect below completes it.
                sChannel.connect(new InetSocketAddress(dstName, dstPort));

                Log.d(TAG, "Waiting for connection to complete");
                int loopCounter = 0;
                // Polls once a second for at most 60 tries, giving a timeout of about one minute;
                // cancelling stops the wait at the next check, up to a second later.
                while (!sChannel.finishConnect() && (loopCounter < 60) && (!isCancelled())) {
                    Log.d(TAG, "About to sleep for a second");
                    Thread.sleep(1000);
                    loopCounter++;
                }
                if (sChannel.isConnected() == false) {
                    Log.e(TAG, "Connection timed out OR Async task cancelled");
                    Log.e(TAG, "Will close connections now");
                    printStatus = false;
                } else {
                    Log.d(TAG, "Socket channel is now ready to use");
                    publishProgress("Sending Data...");
                    //Write the data to socket
                    while (byteBuffer.hasRemaining() && (!isCancelled())) {
                        // A non-blocking write may accept only part of the buffer or nothing, so
                        // this loop retries until the buffer is empty or the task is cancelled.
                        numOfBytesWritten += sChannel.write(byteBuffer);
                    }
                    // A cancellation during the write leaves the count short, so it is reported as
                    // a failure.
                    if (numOfBytesWritten != prntTextByteArray.length) {
                        printStatus = false;
                    } else {
                        Log.d(TAG, "Print Success.Number of bytes send : " + Integer.toString(numOfBytesWritten));
                    }
                }
                Log.d(TAG, "numOfBytesWritten : " + Integer.toString(numOfBytesWritten));
            } catch (java.lang.InterruptedException ie) {
                printStatus = false;
                ie.printStackTrace();
            } catch (IOException ioe) {
                printStatus = false;
                ioe.printStackTrace();
            } catch (java.nio.channels.UnresolvedAddressException uae) {
                printStatus = false;
                uae.printStackTrace();
            } finally {
                try {
                    sChannel.close();
                    Log.e(TAG, "Successfully closed socket");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Failed to closed socket");
                }
            }

            Log.d(TAG, "Exiting doInBackground");
            return printStatus;
        }

        @Override
        protected void onProgressUpdate(String... msg) {
            Log.d(TAG, "Entered onProgressUpdate");

            // Only the first message is shown; this runs on the UI thread after publishProgress.
            this.dialog.setMessage(msg[0]);

            Log.d(TAG, "Exiting onProgressUpdate");
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "Entered onCancelled");

            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            if (builder != null) {
                // Reached instead of onPostExecute when the user cancels the progress dialog; the
                // socket is closed by doInBackground's finally block.
                builder.setMessage("\tPrint Cancelled")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                alert = builder.create();
                alert.show();
            }

            Log.d(TAG, "Exiting onCancelled");
        }

        @Override
        protected void onPostExecute(final Boolean printStatus) {
            Log.d(TAG, "Entered onPostExecute");

            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            String msg;

            // Unboxes the result; doInBackground always returns a non-null value.
            if (printStatus == true) {
                msg = "\tPrint Success";
            } else {
                msg = "\tPrint Failed";
            }

            if (builder != null) {
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                alert = builder.create();
                alert.show();
            }

            Log.d(TAG, "Exiting onPostExecute");
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Entered onPreExecute");

            // The dialog is cancelable so that Back can stop the connection wait and the write
            // loop.
            dialog.setCancelable(true);
            dialog.setMessage("Connecting");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.d(TAG, "Entered onCancel");
                    // cancel(false) does not interrupt the thread; the connect and write loops
                    // stop by checking isCancelled, so a sleep in progress runs to its end first.
                    cancel(false);
                    Log.d(TAG, "Exiting onCancel");
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d(TAG, "Entered onDismiss");
                }
            });
            dialog.show();

            Log.d(TAG, "Exiting onPreExecute");
        }
    }
}
