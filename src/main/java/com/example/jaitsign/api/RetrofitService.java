/*
 * Builds Retrofit clients for the server's jaitsign endpoints and declares those endpoints as
 * calls that Gson converts to and from the data classes. A caller first gets an instance from one
 * of the two create factories, then executes or enqueues the returned Call objects. The
 * fixed-address factory keeps OkHttp's default timeouts and retry. The address factory sets
 * ten-second limits, turns retry off and normalizes the address first.
 */
package com.example.jaitsign.api;

import android.os.Handler;
import android.os.Looper;

import com.example.jaitsign.data.initSet.InitSet;
import com.example.jaitsign.data.login.Login;
import com.example.jaitsign.data.login.LoginUser;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitService {

    /**
     * Only the no-argument create uses this address; create(String) builds its own from the
     * caller's text.
     */
    public static final String BASE_URL = "http://192.168.0.0";


    /**
     * Uses the fixed address with a header-level logging client; timeouts and connection retry
     * stay at OkHttp's defaults.
     */
    public static RetrofitService create() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // 요청 본문(비밀번호, 개인정보)은 로그에 남기지 않음
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient client;


        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        client = builder.build();


        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    public static RetrofitService create(String ip) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // 요청 본문(비밀번호, 개인정보)은 로그에 남기지 않음
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient client;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS); //연결 타임아웃
        builder.readTimeout(10, TimeUnit.SECONDS); //읽기 타임아웃
        builder.writeTimeout(10, TimeUnit.SECONDS);  //쓰기 타임아웃
        // With retry off, a dropped connection fails the call and reaches the caller's failure
        // callback instead of being sent again.
        builder.retryOnConnectionFailure(false); //실패시 재시도X
        builder.addInterceptor(loggingInterceptor);
        client = builder.build();

        if(!ip.contains("http://")) {
            ip = "http://" + ip;
        }

        // 포트가 없는 주소만 80번으로
        if(!ip.substring("http://".length()).contains(":")) {
            ip += ":80";
        }
        // The endpoint paths below have no leading slash, so they resolve under the base; a base
        // that carries a path must end in "/", as Retrofit requires.
        return new Retrofit.Builder()
                .baseUrl(ip)
                .client(client)
                // 응답 콜백은 메인 스레드에서 (기기의 Retrofit 기본값과 같다)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }


    // 초기설정 회원정보 불러오기
    @POST("jaitsign/login2")
    Call<LoginUser> login(@Body Login user);

    // 초기 셋팅 리스트 불러오기
    @GET("jaitsign/initSet")
    Call<InitSet> getInitSetById(@Query("id") String id,
                                 @Query("doc_save_files_yn") String doc_save_files_yn


    );


    /**
     * Sends all seven filters as query parameters, and Retrofit leaves out any that are null. The
     * reply is untyped, so Gson yields maps, lists, strings and doubles rather than model classes.
     */
    @GET("jaitsign/selMiddleList4")
    Call<List<Object>> getData(@Query("tab")    String tab,
                               @Query("ptno")   String ptno,
                               @Query("name")   String name,
                               @Query("date")   String date,
                               @Query("deptcode") String deptcode,
                               @Query("wardcode") String wardcode,
                               @Query("drcode") String drcode
                                                            );

    // 문서 미리보기
    @Headers("Content-Type: application/json")
    @POST("jaitsign/DocPreView")
    Call<Object> DocPreView(@Body Object output);


    // 문서 저장하기
    @Headers("Content-Type: application/json")
    @POST("jaitsign/DocSend2")
    Call<Object> saveData(@Body Object output);


    // 이미지만 따로 저장하기
    @Headers("Content-Type: application/json")
    @POST("jaitsign/DocSendimg")
    Call<Object> saveimg(@Body Object output);


}
