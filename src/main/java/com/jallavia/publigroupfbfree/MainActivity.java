/*
 * Logs the user in through the Facebook SDK and loads a list of groups, either from the Graph API
 * "/me/groups" edge or from a local database keyed by the profile id. It then posts the typed
 * message, with a picked image if there is one, to the selected groups or else to the loaded ones.
 * Static fields (ListGroups, ListGroupsSelected, ListClean, REMOTE, idUser, ImgLoaded) hold state
 * shared by the callbacks and kept across activity instances; REMOTE decides whether refreshes use
 * the Graph list or the database. pendingAction records work to resume after a permission login:
 * performPublish or performGroups set it, and the login callback runs handlePendingAction, which
 * clears it before acting. Results from the image picker, the group selection screen (request code
 * 1) and the SDK login flow all arrive in onActivityResult.
 */
package com.jallavia.publigroupfbfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    //Boton para publicar en los grupos
    private Button postStatusUpdateButton;

    //Contiene una lista de Grupos
    private static ArrayList<Groups> ListGroups = new ArrayList<>();
    //Referencia para acceder a la BD
    public static SqliQuery sQuery;

    //Referencia para CallBack
    private CallbackManager callbackManager;
    //Rastreador de perfil
    private ProfileTracker profileTracker;


    //Grupo de permisos
    private static final String permPublish = "publish_actions";
    /**
     * Permission names requested through LoginManager and looked up in the current token's granted
     * permissions by hasGroupsPermission and hasPublishPermission.
     */
    private static final String permUserGroups = "user_groups";

    //Identificar Usuario
    public static String idUser = "";

    //Para el Administrador de botones
    private LoginButton loginButton;
    //Para mostrar Foto de Perfil
    private ProfilePictureView profilePictureView;
    //Para mostrar un saludo
    private TextView greeting;
    //Area de texto para Mensajes
    private EditText txtMessage;
    //Area de texto para Nombre de perfil
    private TextView txtName;

    //Clave de acción Pendiente
    private final String PENDING_ACTION_BUNDLE_KEY = "com..jallavia.megashare.MainActivity:PendingAction";
    //Area de Imagen Cargada
    private static Bitmap ImgLoaded = null;

    /**
     * Request code for the image picker; it differs from 1, which MainGroups uses, so
     * onActivityResult can route each result, and any other code goes to callbackManager.
     */
    private static int SELECT_PICTURE = 99;

    //Lista para guardar Grupos Seleccionados
    private static ArrayList<String> ListGroupsSelected = new ArrayList<>();

    //Para saber como hacer el Borrado o Guardado
    private static boolean ListClean = true;

    //Para controlar el Intento Actual
    private enum PendingAction {
        /**
         * Nothing to resume; handlePendingAction has no case for it and does nothing.
         */
        NONE,
        /**
         * Resumes postStatusUpdate once the publish permission has been granted.
         */
        POST_STATUS_UPDATE,
        /**
         * Reloads the groups, from the Graph API when REMOTE is true and from the database
         * otherwise.
         */
        UPDATE_LIST_GROUPS
    }

    /**
     * FREE caps each posting run at three groups in postOnGroups. REMOTE true means ListGroups
     * came from the Graph API, so database refreshes are skipped.
     */
    private static boolean FREE = true;
    private static boolean REMOTE = false;

    //Inicializa el Estado Actual de la App
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Number of groups a run targets; each response callback compares it with the sum of the two
     * counters to decide whether to append the finished notice.
     */
    private static int TOTAL = 0;
    /**
     * Incremented by the asynchronous Graph callbacks as responses arrive and reset to zero at the
     * start of each postOnGroups run.
     */
    private int nroGroupsPublished = 0;
    private int nroGroupsNotPublished = 0;


    //Para aviso de Conectado a Internet
    public static boolean isConected (Context cx){
        ConnectivityManager conec = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo que_red [] = conec.getAllNetworkInfo();
        boolean estado = false;
        // Only the first two entries from getAllNetworkInfo (or fewer, if the device reports
        // fewer) are checked. The result is true if either of them is CONNECTED.
        for(int i=0; i<2 && i<que_red.length; i++){
            if(que_red[i].getState() == NetworkInfo.State.CONNECTED )
                estado = true;
        }
        return estado;
    }

    /**
     * Called from onCreate and from every loadProfile. Without a connection it shows a toast and
     * finishes the activity, but finish() does not stop the caller, which keeps running its
     * remaining statements.
     */
    private void msgConectado(){
        if(!isConected(this)){
            Toast.makeText(this, "No estas Conectado a Internet", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Para que funcione el Faceboock SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        //Inicializamos el CallBack
        callbackManager = CallbackManager.Factory.create();

        //Verificamos Conectividad
        msgConectado();

        // If the saved token already holds user_groups, the groups are fetched at once; otherwise
        // the refresh waits for the next successful login through pendingAction.
        if (hasGroupsPermission()) {
            updateListGroupsRemote();
        } else {
            pendingAction = PendingAction.UPDATE_LIST_GROUPS;
        }

        //Inicializamos el objeto BD
        sQuery = new SqliQuery(this);

        //Administrador de botones
        loginButton = findViewById(R.id.login_button);
        //Iniciar Sesion y Cerrar Sesion
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // A plain login with nothing pending still triggers a group refresh.
                if (pendingAction == PendingAction.NONE) {
                    pendingAction = PendingAction.UPDATE_LIST_GROUPS;
                }

                // handlePendingAction resets pendingAction before running, so each pending action
                // runs once per successful login.
                handlePendingAction();
                loadProfile();
            }

            @Override
            public void onCancel() {

                // A cancelled permission request drops the pending action after the alert; the
                // profile and the database list are then refreshed as usual.
                if (pendingAction != PendingAction.NONE) {
                    showAlert();
                    pendingAction = PendingAction.NONE;
                }
                loadProfile();
                if (!REMOTE) {
                    updateListGroups();
                }
            }

            @Override
            public void onError(FacebookException exception) {

                // Only authorization errors show the alert and clear the action; other errors keep
                // pendingAction, so it can still run on a later successful login.
                if (pendingAction != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    showAlert();
                    pendingAction = PendingAction.NONE;
                }
                loadProfile();
                if (!REMOTE) {
                    updateListGroups();
                }
            }

            private void showAlert() {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.cancelled)
                        .setMessage(R.string.permission_not_granted)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });

        // The restored value overrides the UPDATE_LIST_GROUPS set earlier in this method; it is
        // the name written by onSaveInstanceState.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }

        // Tracking a profile para luego seguir su foto
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                loadProfile();
                if (!REMOTE) {
                    updateListGroups();
                }
            }
        };

        //Referenciamos a las Variables
        profilePictureView = findViewById(R.id.profilePicture);
        greeting = findViewById(R.id.greeting);
        txtMessage = findViewById(R.id.etxtMessage);
        txtName = findViewById(R.id.txtName);

        postStatusUpdateButton = findViewById(R.id.postStatusUpdateButton);
        // Publishing goes through performPublish, which checks the message first in
        // onClickPostStatusUpdate.
        postStatusUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPostStatusUpdate();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflamos el menu; Se agrega elementos a la barra de Accion si esta presente.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // manejar aqui cualquier click a un elemento de barra de Accion y al boton Settings

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Every menu item, including photo upload and settings, needs a logged-in token; without
        // one only the toast is shown.
        if (accessToken == null) {
            Toast.makeText(this, "Inicie Sesión", Toast.LENGTH_SHORT).show();
            return true;
        }

        int id = item.getItemId();

        switch (id){
            case R.id.upload_photo:
                onClickUploadPhoto();
                return true;

            // In database mode the list is reloaded locally. In remote mode, a missing user_groups
            // permission starts a permission login whose success refreshes the list through
            // pendingAction.
            case R.id.refresh_groups:
                if (!REMOTE){
                    updateListGroups();
                }else{
                    if (!hasGroupsPermission()){
                        performGroups();
                    }else{
                        updateListGroupsRemote();
                    }
                }
                return true;

            case R.id.action_settings:
                if(REMOTE){
                    if (!hasGroupsPermission()){
                        performGroups();
                    }
                }
                return true;

            // Sends the current list, ListClean and REMOTE to MainGroups under request code 1; the
            // chosen ids come back in onActivityResult. The empty-list toast does not stop the
            // screen from opening.
            case R.id.groups:
                if(REMOTE){
                    if (!hasGroupsPermission()){
                        performGroups();
                    }
                }

                if(ListGroups.isEmpty()){
                    Toast.makeText(this, "No se han encontrado grupos agregados", Toast.LENGTH_SHORT).show();
                }

                Intent i = new Intent(MainActivity.this, MainGroups.class);
                i.putExtra("lstGroups",ListGroups);
                i.putExtra("ListClean",ListClean);
                i.putExtra("remote", REMOTE);
                startActivityForResult(i, 1);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fijamos la bandera de Evento de la App para el analisis de desempeño

        AppEventsLogger.activateApp(this);
        // Re-reads the token and profile on every resume, so changes made elsewhere (logout, new
        // login) reach the header and button state.
        loadProfile();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The enum's name is stored so PendingAction.valueOf can rebuild it in onCreate.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    private void handlePendingAction() {
        // The value is copied and reset first, so a branch that needs a new permission
        // (postStatusUpdate sets POST_STATUS_UPDATE again) is not overwritten afterwards.
        PendingAction previouslyPendingAction = pendingAction;
        // Dejamos esto siempre al finalizar un Action
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            case UPDATE_LIST_GROUPS:
                if(REMOTE){
                    updateListGroupsRemote();
                }else{
                    updateListGroups();
                }
                break;
        }
    }

    //Metodo donde Carga la Imagen a la Publicacion Actual
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // A cancelled picker keeps the previously loaded image.
        if (requestCode == SELECT_PICTURE && resultCode != RESULT_CANCELED) {
            Uri selectedImage = data.getData();
            InputStream is;

            try {
                is = getContentResolver().openInputStream(selectedImage);
                BufferedInputStream bis = new BufferedInputStream(is);
                // decodeStream returns null for data it cannot decode; ImgLoaded then stays null
                // and the next post is text only.
                Bitmap bitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                ImgLoaded = bitmap;
            } catch (IOException e) {
                Toast.makeText(this, "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 1) {
            if(resultCode == RESULT_OK) {
                ListGroupsSelected = (ArrayList<String>) data.getExtras().getSerializable("lstGroups");
                ListClean = false;

                if (!ListGroupsSelected.isEmpty()) {
                    greeting.setText("Grupos Seleccionados: " + ListGroupsSelected.size());
                }
            }else if (resultCode == RESULT_CANCELED) {
                ListGroupsSelected.clear();
                ListClean = true;
            }

            // In database mode the reload also rewrites greeting, showing the selection count when
            // a selection exists.
            if(!REMOTE){
                updateListGroups();
            }

        } else {
            // Every other request code goes to the SDK, which delivers login results to the
            // LoginButton callback registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fijamos la bandera de Evento de momento que se se consecue la aplicacion inactiva
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        profileTracker.stopTracking();
    }

    private void updateListGroupsRemote(){
        //Actualizar el Lst de Grupos desde el Servidor
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // REMOTE is cleared before the request and set again only when a non-empty list arrives,
        // so a failed or empty fetch leaves refreshes using the database.
        REMOTE = false;
        if (hasGroupsPermission()) {
            final GraphRequest request = GraphRequest.newGraphPathRequest(
                    accessToken,
                    "/me/groups",
                    //Callback
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // A failed request, which has no JSON object, and a JSONException,
                            // including a missing "data" array, end up as an error message in
                            // greeting instead of a crash.
                            JSONObject jsonObject = response.getJSONObject();
                            if (jsonObject == null) {
                                greeting.setText("Error al Cargar Grupos");
                                return;
                            }
                            JSONArray rs ;
                            try {
                                // The list is cleared only after "data" is found, so a response
                                // without it keeps the old list; an entry lacking "id" or "name"
                                // throws partway and leaves a partial list. For example, data
                                // [{"id":"1","name":"A"},{"id":"2","name":"B"}] gives two Groups
                                // and "Grupos Cargados: 2".
                                rs  = jsonObject.getJSONArray("data");
                                ListGroups.clear();
                                for(int i=0; i<rs.length(); i++){
                                    String id = rs.getJSONObject(i).getString("id");
                                    String name = rs.getJSONObject(i).getString("name");
                                    ListGroups.add(new Groups(id, name));
                                }

                                if (ListGroups.size() > 0){
                                    REMOTE = true;
                                }
                                greeting.setText("Grupos Cargados: " + ListGroups.size());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                greeting.setText("Error al Cargar Grupos: " + e.getMessage());
                            }
                        }
                    }
            );

            Bundle parameters = new Bundle();
            // Only id and name are requested, with a very large limit so the groups come in one
            // page; no later page is requested.
            parameters.putString("fields", "id,name");
            parameters.putString("limit", "9999999999");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    //Actualiza el Lst de grupos desde la BD
    private void updateListGroups(){
        // Runs only in database mode with a known profile id; column 0 of the cursor is read as
        // the group id and column 1 as its name.
        if(!REMOTE && !idUser.isEmpty()){
            Cursor c = sQuery.SELECT(idUser);
            ListGroups.clear();
            int cont = 0;
            while (c.moveToNext()) {
                String id_grp = c.getString(0);
                String name = c.getString(1);
                ListGroups.add(new Groups(id_grp, name));
                cont++;
            }
            c.close();

            // The greeting shows the selection count when there is one, otherwise the number
            // loaded, or a toast when the database has no groups.
            if (ListGroupsSelected.isEmpty()) {
                if (ListGroups.isEmpty()) {
                    Toast.makeText(this, "No se han encontrado grupos agregados", Toast.LENGTH_SHORT).show();
                } else {
                    greeting.setText("Se ha(n) cargado " + cont + " Grupo(s)");
                }
            } else {
                greeting.setText("Grupos Seleccionados: " + ListGroupsSelected.size());
            }
        }
    }

    private void loadProfile() {
        // Verificar cada vez que buscamos Data de conexion
        msgConectado();

        //Iniciando datos de Perfil
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Any token enables the post button, even before the profile has loaded.
        boolean enableButtons = accessToken != null;

        postStatusUpdateButton.setEnabled(enableButtons);

        Profile profile = Profile.getCurrentProfile();
        // With a token and profile, the id is remembered for database lookups and REMOTE follows
        // the group permission alone, before any fetch. Otherwise the header, message, selection
        // and idUser are reset.
        if (enableButtons && profile != null) {
            profilePictureView.setProfileId(profile.getId());
            txtName.setText(profile.getFirstName() + " " + profile.getLastName());
            idUser = profile.getId();
            REMOTE = hasGroupsPermission();
        } else {
            profilePictureView.setProfileId(null);
            txtName.setText(null);
            idUser = "";
            greeting.setText("No se han cargado los Grupos");
            txtMessage.setText(null);
            ListClean = true;
            ListGroupsSelected.clear();
        }
    }

    /**
     * Posts to "/{id}/photos" with the image bytes in "source" and the message as caption, or to
     * "/{id}/feed" with the message only. Both callbacks count the same way: a JSON response with
     * a non-null "id" counts as published, a response with no JSON counts as not published, and
     * JSON without "id" counts as neither.
     */
    private void sendToGroups(String id, String msg, final boolean photo, byte[] data){

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        //"/{group-id}/feed/"
        String pt = "/" + id + "/";
        Bundle parameters = new Bundle();

        GraphRequest request;

        if(photo){
            //msg (String), source(byte), albums(null)
            pt = pt+ "photos";
            request = GraphRequest.newPostRequest(
                    accessToken,
                    pt,
                    null,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(
                                GraphResponse response) {
                            JSONObject data = response.getJSONObject();
                            if(data != null){
                                if(!data.isNull("id")){
                                    nroGroupsPublished++;
                                }
                            }else{
                                nroGroupsNotPublished++;
                            }

                            String txt = "";
                            // Example: TOTAL 3 with 2 published and 1 not published gives 3 == 3,
                            // so the finished notice is appended to the counts.
                            if (TOTAL == (nroGroupsNotPublished + nroGroupsPublished)){
                                txt = "\nProceso Terminado !!!";
                            }

                            greeting.setText("Total Grupos Publicados: " + nroGroupsPublished + "\n" +
                                    "Total Grupos No Publicados: " + nroGroupsNotPublished + txt );
                        }
                    }
            );
            parameters.putByteArray("source", data);
            parameters.putString("message", msg);
        }else {
            // The feed post sends only the message parameter; the data argument is not used on
            // this path.
            pt = pt + "feed";
            request = GraphRequest.newPostRequest(
                    accessToken,
                    pt,
                    null,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(
                                GraphResponse response) {
                            JSONObject data = response.getJSONObject();
                            if(data != null){
                                if(!data.isNull("id")) {
                                    nroGroupsPublished++;
                                }
                            }else{
                                nroGroupsNotPublished++;
                            }

                            String txt = "";
                            if (TOTAL == (nroGroupsNotPublished + nroGroupsPublished)){
                                txt = "\nProceso Terminado !!!";
                            }

                            greeting.setText("Total Grupos Publicados: " + nroGroupsPublished + "\n" +
                                            "Total Grupos No Publicados: " + nroGroupsNotPublished + txt);
                        }
                    }
            );
            parameters.putString("message", msg);
        }


        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onClickPostStatusUpdate() {

        // Only an exactly empty message is refused; a message of spaces passes.
        if (!txtMessage.getText().toString().equals("")) {
            performPublish(PendingAction.POST_STATUS_UPDATE);
        } else {
            Toast.makeText(this, "No se permiten Campos vacíos", Toast.LENGTH_SHORT).show();
        }
    }

    private void onClickUploadPhoto() {
        // Opens a picker over the images in internal storage; the chosen item arrives in
        // onActivityResult under SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI );
        startActivityForResult( intent, SELECT_PICTURE);
    }

    private void postOnGroups(boolean photo, byte[] data){
        // Counters restart for each run; responses still arriving from a previous run would add to
        // the new counts.
        nroGroupsPublished = 0;
        nroGroupsNotPublished = 0;

        // A non-empty selection takes priority; otherwise every loaded group is a target, and with
        // neither the run stops before sending.
        if (ListGroupsSelected.isEmpty()) {
            if (ListGroups.isEmpty()) {
                Toast.makeText(this, "No hay grupos cargados", Toast.LENGTH_SHORT).show();
                return;
            } else {
                int i = 1;
                String msg = txtMessage.getText().toString();
                TOTAL = ListGroups.size();
                for (Groups item : ListGroups) {
                    sendToGroups(item.getId(), msg, photo, data);

                    // With FREE the loop sends, then checks i: i=1 becomes 2, i=2 becomes 3, and
                    // at i=3 it breaks, so at most three groups get a request.
                    if(FREE){
                        if(i<=2){
                            i++;
                        }else{
                            break;
                        }
                    }
                }

            }
        } else {
            int i = 1;
            String msg = txtMessage.getText().toString();
            TOTAL = ListGroupsSelected.size();
            for (String item : ListGroupsSelected) {
                sendToGroups(item, msg, photo, data);

                if(FREE){
                    if(i<=2){
                        i++;
                    }else{
                        break;
                    }
                }
            }
        }

        // The message was already copied into the queued requests, so clearing the field here does
        // not change them; the callbacks later replace "Publicando...".
        txtMessage.getText().clear();
        greeting.setText("Publicando...");
    }

    private void postStatusUpdate() {
        // Without the publish permission this only marks the action pending; the permission login
        // itself is started by performPublish.
        if (!hasPublishPermission()) {
            //Si no tiene Permiso correspondiente, Se cambia el estado actual
            //a la espera de confirmacion de Permiso
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        } else {
            if (ImgLoaded != null) {
                //Para subir la Imagen

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The bitmap is encoded as JPEG at full quality into memory; ImgLoaded is cleared
                // after queuing so the next post is text only unless a new image is picked.
                ImgLoaded.compress(Bitmap.CompressFormat.JPEG, 100 , bos);
                byte[] data = bos.toByteArray();

                postOnGroups(true, data);

                ImgLoaded = null;
            } else {
                //Para Publicar solo Texto
                postOnGroups(false, null);
            }
        }
    }

    private boolean hasGroupsPermission() {
        //Verificamos los Permisos de Grupo
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // False when logged out; otherwise true only if the token's granted permissions include
        // user_groups.
        return accessToken != null && accessToken.getPermissions().contains(permUserGroups);
    }


    /**
     * Marks a group refresh as pending, then either asks for the user_groups read permission,
     * whose successful login runs the refresh, or runs it at once when already granted.
     */
    private void performGroups() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            pendingAction = PendingAction.UPDATE_LIST_GROUPS;
            if (!hasGroupsPermission()) {
                LoginManager.getInstance()
                        .logInWithReadPermissions(this, Arrays.asList(permUserGroups));
            } else {
                handlePendingAction();
            }
        } else {
            Toast.makeText(this, "Inicie Sesión", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasPublishPermission() {
        //Verificamos los Permisos de Publicacion
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // False when logged out; otherwise true only if the token's granted permissions include
        // publish_actions.
        return accessToken != null && accessToken.getPermissions().contains(permPublish);
    }

    /**
     * Stores the requested action, then runs it at once if publishing is allowed, or starts a
     * publish-permission login whose success callback runs it through handlePendingAction.
     */
    private void performPublish (PendingAction action) {
        //Controlar Permisos
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            pendingAction = action;
            if (hasPublishPermission()) {
                handlePendingAction();
            } else {
                LoginManager.getInstance()
                        .logInWithPublishPermissions(this, Arrays.asList(permPublish));
            }
        }else{
            Toast.makeText(this, "Inicie Sesión", Toast.LENGTH_SHORT).show();
        }
    }
}
