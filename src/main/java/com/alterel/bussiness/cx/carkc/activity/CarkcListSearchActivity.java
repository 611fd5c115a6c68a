/*
 * Search form for the vehicle stock list. It is prefilled from the caller's extras, lets the user
 * pick a car on a selection screen and type a product name, and then returns carId, carName and
 * hpName with RESULT_OK.
 */
package com.alterel.bussiness.cx.carkc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.framework.activity.BaseActivity;

public class CarkcListSearchActivity extends BaseActivity {
    private EditText etHpName;
    private TextView tvCar;
    private String carId;// 车辆
    private String carName;// 车辆名称
    private String hpName;// 商品名称
    private String hpFlId;// 商品类别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carkc_list_search);
        etHpName = (EditText)findViewById(R.id.et_search_hpName);
        tvCar = (TextView)findViewById(R.id.tv_search_car);
        ((View) tvCar.getParent()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCar(tvCar);
            }
        });
        Intent i = getIntent();
        this.carId = i.getStringExtra("carId");
        this.carName = i.getStringExtra("carName");
        this.hpName = i.getStringExtra("hpName");
        etHpName.setText(hpName);
        tvCar.setText(carName);

    }

    public void selectCar(View v) {
        Intent intent = new Intent(this, CxBaseCarSelectActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; if reading the chosen car throws, for example because no
        // data came back, the error is logged and the previous car stays.
        if (requestCode == 0) {
            try {
                CxBaseCar cxBaseCar = (CxBaseCar) data.getSerializableExtra("cxBaseCar");
                // Concatenating with an empty string turns the car id into text for the result
                // extras.
                this.carId = "" + cxBaseCar.getCarId();
                this.carName = cxBaseCar.getCarnumber();
                tvCar.setText(carName);
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        }

    }

    public void search(View v) {
        Intent intent = new Intent();
        intent.putExtra("carId", carId);
        intent.putExtra("carName", carName);
        // The product name is read from the text field at submit time and also stored in the
        // field.
        intent.putExtra("hpName", hpName = "" + etHpName.getText());

        // RESULT_OK together with request code 4 is what the list screen checks before it applies
        // these values.
        setResult(RESULT_OK, intent);
        finish();
    }

}
